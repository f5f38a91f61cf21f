/*
 * Shows a list dialog whose rows come from a string array. setData stores the titles, and onCreate
 * turns them into ItemBean rows, which ItemAdapter binds to the list view. setOnItemClickListener
 * then attaches a click handler to that list.
 */
package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.ItemAdapter;
import com.seltarel.socialgame.www.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class ItemDialog extends AlertDialog {
	private ListView listView;
	private Context context;

	private ItemAdapter adapter;
	private String[] titles;

	public ItemDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected ItemDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected ItemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_item);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ItemAdapter(context, getData());
		listView.setAdapter(adapter);
	}

	/**
	 * Must run before the dialog is first shown, because onCreate calls getData, which reads
	 * titles.length.
	 */
	public void setData(String[] titles) {

		this.titles = titles;
	}

	/**
	 * Builds one ItemBean per title, in array order, so the row position equals the titles index;
	 * an empty array gives an empty list.
	 */
	private List<ItemBean> getData() {
		List<ItemBean> beans = new ArrayList<ItemBean>();
		for (int i = 0; i < titles.length; i++) {
			ItemBean bean = new ItemBean();
			bean.setTitle(titles[i]);
			beans.add(bean);

		}
		return beans;
	}

	/**
	 * Works only after onCreate has found listView.
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}
}
