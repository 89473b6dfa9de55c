package com.belleto.ui.copsactivity;

/**
 * @ClassName: CopsOneMoreActivity
 * @Description: 一对多会议房间（IM 登录成功后由 OneToMoreFragment 收到广播进入，extra id_status）。
 * 与多对多房间相同，只是会议类型为 2：用户列表里不显示参会者的麦克风。
 */
public class CopsOneMoreActivity extends CopsLiveActivity {

    @Override
    protected int getMeetingType() {
        return 2;
    }
}
