/*
 * Stores and looks up user beans through MyDBUtils. The table for the given bean class is created
 * once, when the helper is constructed.
 */
package com.seltarel.socialgame.www.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.utils.MyDBUtils;

public class FriendsDataDBHelper<T extends UserBean> {

	private Context context;
	private Class<T> clazz;
	private DbUtils db;

	public FriendsDataDBHelper(Context context, Class<T> clazz) {
		super();
		this.context = context;
		this.clazz = clazz;
		// Same database name as TeamDataDBHelper, so both helpers' tables live in one database.
		this.db = MyDBUtils.createDB(context, "GVG_DB_user_data");
		MyDBUtils.creatTable(context, db, clazz);
	}

	public void insert(UserBean t) {
		MyDBUtils.save(context, db, t);
	}

	/**
	 * Searches the table of clazz, the class passed to the constructor.
	 */
	public UserBean findById(String id) {
		return MyDBUtils.findById(context, db, clazz, id);
	}

	public void close() {
		MyDBUtils.close(context, db);
	}

}
