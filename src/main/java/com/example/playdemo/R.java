package com.example.playdemo;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0702e8;
		public static final int activity_vertical_margin=0x7f070328;
	}
	
	public static final class drawable {
		public static final int a=0x7f020000;
		public static final int a1=0x7f020001;
		public static final int bar_dn=0x7f020061;
		public static final int bar_up=0x7f020062;
		public static final int btn_fenxianggeipengy=0x7f020096;
		public static final int btn_play_back=0x7f02009d;
		public static final int btn_play_back_normal=0x7f02009e;
		public static final int btn_play_back_press=0x7f02009f;
		public static final int btn_play_collect_normal=0x7f0200a0;
		public static final int btn_play_collect_press=0x7f0200a1;
		public static final int btn_play_collected=0x7f0200a2;
		public static final int btn_play_download=0x7f0200a3;
		public static final int btn_play_download_normal=0x7f0200a4;
		public static final int btn_play_download_press=0x7f0200a5;
		public static final int btn_scale=0x7f0200ab;
		public static final int btn_tianjiawodekec=0x7f0200b2;
		public static final int fenxiang = 0x7f02079b;
		public static final int fill=0x7f02079c;
		public static final int ib_pause = 0x7f0207b7;
		public static final int ib_play = 0x7f0207b8;
		public static final int ic_launcher = 0x7f0207ea;
		public static final int kecheng1bofang=0x7f02087c;
		public static final int kecheng1fenxiang=0x7f02087d;
		public static final int kecheng1jindudian=0x7f02087e;
		public static final int kecheng1jindudian2=0x7f02087f;
		public static final int kecheng1quanping=0x7f020883;
		public static final int kecheng1shoucang=0x7f020884;
		public static final int kecheng1shoucanghong=0x7f020885;
		public static final int kecheng1xiaoyuan=0x7f020886;
		public static final int kecheng1zan=0x7f020887;
		public static final int kecheng1zanhong=0x7f020888;
		public static final int kecheng1zanting=0x7f020889;
		public static final int kecheng1zanting2=0x7f02088a;
		public static final int last = 0x7f02088e;
		public static final int lishi1bofang = 0x7f020893;
		public static final int mediacontroller_bg = 0x7f0208a5;
		public static final int mediacontroller_pause01 = 0x7f0208a6;
		public static final int mediacontroller_pause02 = 0x7f0208a7;
		public static final int mediacontroller_pause_button = 0x7f0208a8;
		public static final int mediacontroller_play01 = 0x7f0208a9;
		public static final int mediacontroller_play02 = 0x7f0208aa;
		public static final int mediacontroller_play_button = 0x7f0208ab;
		public static final int mediacontroller_seekbar = 0x7f0208ac;
		public static final int mediacontroller_seekbar01 = 0x7f0208ad;
		public static final int mediacontroller_seekbar02 = 0x7f0208ae;
		public static final int mediacontroller_seekbar_thumb = 0x7f0208af;
		public static final int next = 0x7f0208c4;
		public static final int pause = 0x7f0208f1;
		public static final int play=0x7f0208f8;
		public static final int progress_btn_normal = 0x7f0208fe;
		public static final int progress_btn_press = 0x7f0208ff;
		public static final int recycler_drivider = 0x7f02090b;
		public static final int selector_store_drawable=0x7f020923;
		public static final int selector_zan_drawable=0x7f020925;
		public static final int thumb_bar = 0x7f020963;
		public static final int video_brightness_bg=0x7f0209e1;
		public static final int video_num_bg=0x7f0209e2;
		public static final int video_num_front=0x7f0209e3;
		public static final int video_share_click_normal=0x7f0209e4;
		public static final int video_volumn_bg=0x7f0209e5;
		public static final int wodeshoucang=0x7f020a06;
	}
	
	public static final class id{
		public static final int action_settings = 0x7f0e06ff;
		public static final int surface_view=0x7f0e034c;	
		public static final int share=0x7f0e0519;
		public static final int store=0x7f0e051a;
		public static final int zan=0x7f0e0518;
		public static final int rl_playView=0x7f0e034b;
		public static final int relativeLayout3=0x7f0e051d;
		public static final int relativeLayout2=0x7f0e0521;
		public static final int surface=0x7f0e0523;
		
		public static final int video_loading = 0x7f0e034d;
		public static final int layout_top = 0x7f0e061b;
		public static final int mediacontroller_back = 0x7f0e061c;
		public static final int mediacontroller_file_name = 0x7f0e061d;
		public static final int mediacontroller_time_current = 0x7f0e051e;
		public static final int mediacontroller_seekbar = 0x7f0e051f;
		public static final int mediacontroller_time_total = 0x7f0e0520;
		public static final int mediacontroller_fill = 0x7f0e051c;
		
		public static final int ib_pause=0x7f0e0522;
		public static final int ib_back=0x7f0e0513;
		public static final int ll_function=0x7f0e0514;
		public static final int mediacontroller_name=0x7f0e0515;
		public static final int ib_collect=0x7f0e0516;
		public static final int ib_dowmload=0x7f0e0517;
		public static final int mediacontroller_play_pause=0x7f0e051b;
		
	}
	
	public final static class layout{
		public static final int mediaplayer = 0x7f030104;
		public static final int videoview = 0x7f030150;
		public static final int mediacontroller = 0x7f030102;
		public static final int mediacontroller_top=0x7f030103;
	}
	
	public final static class menu{
		public static final int main=0x7f0f0002;
	}
	public final static class raw{
		public static final int libarm=0x7f060001;
		public static final int pub=0x7f060002;
		
	}
	public final static class style{
		public static final int AppBaseTheme=0x7f09000c;
		public static final int MediaController_SeekBar=0x7f0900d7;
		public static final int MediaController_Text=0x7f0900d8;
	}
	
	public final static class string{
		public static final int app_name=0x7f08005d;
		public static final int vitamio_theme_app_name=0x7f0801a6;
		public static final int init_decoders=0x7f0800a9;
		public static final int video_layout_loading=0x7f0801a3;
		public static final int mediacontroller_play_pause=0x7f0800c6;
		public static final int VideoView_error_button=0x7f08004b;
		public static final int VideoView_error_text_invalid_progressive_playback=0x7f08004c;
		public static final int VideoView_error_text_unknown=0x7f08004d;
		public static final int VideoView_error_title=0x7f08004e;
	}
}
