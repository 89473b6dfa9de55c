/*
 * Sets up process-wide services once, when the application starts: the image loader, the OkGo HTTP
 * client, the watch-history database and the live-video SDK. The database session is kept in a
 * static field, so any code can reach it through getDaoSession without a Context. The current user
 * and room details live on the application instance instead.
 */
package com.belleto.ui;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belleto.cops.avcontrollers.QavsdkControl;
import com.belleto.zhibo.UserInfo;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvabex.bean.newbean.DaoSession;
import com.zenvabex.bean.newbean.SeeHistoryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：图片加载、网络请求和观看历史数据库（greenDAO）的初始化，以及直播间的当前用户和房间信息
 */
public class BelletoApplication extends Application {

	/**
	 * Null until initDao runs from onCreate.
	 */
	private static DaoSession daoSession;

	private UserInfo myselfUserInfo;
	private String roomName;
	private String roomCoverPath;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		OkGo.init(this);
		initDao();
		myselfUserInfo = new UserInfo();
		QavsdkControl.initQavsdk(this);
	}

	/** 观看历史数据库 see_history.db */
	private void initDao() {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(this, "see_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database file is first created; false means the create
				// statement is issued without IF NOT EXISTS.
				SeeHistoryDao.createTable(new StandardDatabase(db), false);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		Database db = new StandardDatabase(helper.getWritableDatabase());
		Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
		daoConfigMap.put(SeeHistoryDao.class, new DaoConfig(db, SeeHistoryDao.class));
		// Session scope caches the entities it loads, so loading the same key twice through this
		// session returns the same object.
		daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public static DaoSession getDaoSession() {
		return daoSession;
	}

	public UserInfo getMyselfUserInfo() {
		return myselfUserInfo;
	}

	public QavsdkControl getQavsdkControl() {
		// Returns the singleton that initQavsdk set up in onCreate; the application keeps no
		// reference of its own.
		return QavsdkControl.getInstance();
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomCoverPath(String roomCoverPath) {
		this.roomCoverPath = roomCoverPath;
	}
}
