/*
 * A dialog that lists the qari records read from SqliteHelper and hands the tapped one to a
 * registered listener. The constructor does all setup at once: it drops the title bar, sets the
 * layout, loads the list from the database, and binds it through the inner QariListAdapter, with
 * the dialog itself as the item click handler. onItemClick indexes the same list that the adapter
 * shows, so tapped positions match the rows.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.DataBase.SqliteHelper;

import java.util.ArrayList;

public class QariSelectionDialog extends Dialog implements
AdapterView.OnItemClickListener
{

	private ListView qarilistview;
	private TextView dialogTitle;
	private SqliteHelper db;
	private ArrayList<QariInfo>qarilist;
	private QariListAdapter listAdapter;
	/**
	 * This is optional. When it is null, taps are ignored, and onItemClick does not dismiss the
	 * dialog in either case.
	 */
	private OnqariListclickListener listclicklistener;

	public interface OnqariListclickListener
	{
		public void onqarilistclick(QariInfo qari_info);
	}

	public void setOnqarilistclicklistener(OnqariListclickListener listener)
	{
		this.listclicklistener = listener;
	}

	public QariSelectionDialog(Context context)
	{
		super(context);
		// This must come before setContentView, because the framework rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_list_layout);
		dialogTitle = (TextView) findViewById(R.id.dilog_list_title);
		dialogTitle.setText("Select Qari");
		qarilistview = (ListView) findViewById(R.id.listview_dialog);
		db=new SqliteHelper(context);
		qarilist=db.getQariInfo();
		listAdapter = new QariListAdapter(context, qarilist);
		qarilistview.setAdapter(listAdapter);
		qarilistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
	{
		if (listclicklistener != null)
		{
			listclicklistener.onqarilistclick(qarilist.get(pos));
		}
	}

	private class QariListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ArrayList<QariInfo> Qlist;
		private Context mContext;

		public QariListAdapter(Context context, ArrayList<QariInfo> list)
		{
			this.mContext = context;
			this.Qlist = list;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			return Qlist.size();
		}

		@Override
		public QariInfo getItem(int position)
		{
			return Qlist.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are just row positions and are not taken from QariInfo.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			QariInfo qariinfo=getItem(position);
			// Rows are inflated once and then recycled. A new row gets its views looked up, stored
			// in a ViewHolder tag, and its button hidden. A recycled row reuses that holder, and
			// its button is already hidden, so only the name text is reset for each position.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.custom_dialog_list_row,
						null);
				holder.QariNametext = (TextView) convertView
						.findViewById(R.id.textview_custom_dialog_list);
				holder.purchase_btn=(ImageButton) convertView.findViewById(R.id.custom_idialog_list_delete);
				convertView.setTag(holder);
				holder.purchase_btn.setVisibility(View.GONE);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.QariNametext.setText(qariinfo.getQariName());
			return convertView;
		}
	}

	private class ViewHolder
	{
		TextView QariNametext;
		ImageButton purchase_btn;
	}

}
