/*
 * Shows a dialog listing the saved playlist names read from SqliteHelper. Tapping a name tells the
 * registered onPlaylistclicklistener, opens Showing_Playlist_Data with the name in the
 * "playlist_name" extra and closes the dialog. Each row's delete button opens a confirmation
 * dialog. Its yes button removes the playlist's data and then the playlist itself from the
 * database, closes the list dialog and shows a toast. Both opening and deleting act only once a
 * listener has been set.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.Custom_Toaster.Toaster;
import com.Garbemex.DataBase.SqliteHelper;

import java.util.ArrayList;

public class LoadPlayListDialog extends Dialog implements AdapterView.OnItemClickListener{
	private Context mContext;
	private TextView dialogTitle;
	private DataManager dataManager;
	private ListView playlist_listview;
	private LoadPlaylist_Adapter listAdapter;
	private onPlaylistclicklistener listclicklistener;
	SqliteHelper db;
	/**
	 * Set by casting the constructor's context, so the dialog must be built with an Activity
	 * context or the constructor throws ClassCastException.
	 */
	Activity activity_for_toast;
	/**
	 * Read once in the constructor and shared with the adapter; deletions from the database do not
	 * change it.
	 */
	private ArrayList<String> playlist;

	
	public void setOnPlaylistclicklistener(onPlaylistclicklistener listclicklistener){
		this.listclicklistener=listclicklistener;
	}
	public LoadPlayListDialog(Context context) {
		super (context);
		mContext = context;
		activity_for_toast = (Activity)mContext ;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_list_layout);
		dataManager =  new DataManager(context);
		dialogTitle = (TextView)findViewById(R.id.dilog_list_title);
		dialogTitle.setText("Select Playlist");
		playlist_listview = (ListView)findViewById(R.id.listview_dialog);
		db = new SqliteHelper(context);
		// The dialog shows itself when at least one playlist exists, so callers need not call
		// show; with none it stays hidden.
		playlist= db.getPlaylist();
		
		if(playlist.isEmpty()){
			System.out.println("playlist is null");
			this.dismiss();
		}
		else{
			this.show();
		}
		
		System.out.println("list of play="+playlist);
		listAdapter = new LoadPlaylist_Adapter(context,playlist);
		playlist_listview.setAdapter(listAdapter);
		playlist_listview.setOnItemClickListener(this);
			
			
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		
		System.out.println(position);
		// Opening a playlist happens only when a click listener has been set, which then hears of
		// the tapped playlist.
		if (listclicklistener != null) {
		    System.out.println("in on load="+playlist.get(position));
		    listclicklistener.onPlaylistclick(playlist.get(position));
		    // Starts the activity from the dialog's context, passing the same name just given to
		    // the listener.
		    Intent inte = new Intent(mContext,Showing_Playlist_Data.class);
		    inte.putExtra("playlist_name", playlist.get(position));
		    mContext.startActivity(inte);
		    this.dismiss();
		    
		    
		}
	}
	
	/**
	 * Keeps its own reference to the same list the dialog holds, so adapter positions line up with
	 * those in onItemClick and Delete_Dialog.
	 */
	private class LoadPlaylist_Adapter extends BaseAdapter{


		private Context mContext;
		private ArrayList<String> playlist;
		private LayoutInflater mInflater;
		
		public LoadPlaylist_Adapter(Context context, ArrayList<String> myPlaylist) {
				mContext = context;
				playlist = myPlaylist;
				mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return playlist.size();
		}

		@Override
		public String getItem(int position) {
			return playlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Adapter for the playlist names; the delete button's listener is set on first inflation,
		 * its position tag on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder localViewHolder; 
			if (convertView == null) {
				localViewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.custom_dialog_list_row, null);
				localViewHolder.playlist_name = (TextView) convertView .findViewById(R.id.textview_custom_dialog_list);
				localViewHolder.but_delete = (ImageButton) convertView.findViewById(R.id.custom_idialog_list_delete);
				convertView.setTag(localViewHolder);
				localViewHolder.but_delete.setImageResource(R.drawable.delete);
				// A focusable button inside a ListView row stops the row from receiving item
				// clicks; turning focus off keeps onItemClick working alongside the delete button.
				localViewHolder.but_delete.setFocusable(false);
				localViewHolder.but_delete.setFocusableInTouchMode(false);
				
				/*delete button is clicked to delete the playlist*/
				localViewHolder.but_delete.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    				    	
				    	ImageButton b  = (ImageButton)v;
				    	// Reads the position from the tag set at the latest bind, so the button
				    	// targets whichever playlist the row currently shows.
				    	int position = Integer.parseInt(b.getTag().toString());
				    	// Deletion also needs a playlist click listener set, as opening does.
				    	if (listclicklistener != null) {
						    Delete_Dialog(position);
						
				    	}
						}
				});
			} 
			else 
			{
				localViewHolder = (ViewHolder) convertView.getTag();
			}
			// Tagged on every bind, so a recycled row's delete button acts on its own playlist.
			localViewHolder.but_delete.setTag(position);
			localViewHolder.playlist_name.setText(playlist.get(position));
			return convertView;
		}

	}
	
	
	/**
	 * Holder for a row's name label and delete button, declared on the dialog and used by the
	 * adapter.
	 */
	private class ViewHolder {
		TextView playlist_name;
		ImageButton but_delete;
	}

	public interface onPlaylistclicklistener{ 
		void onPlaylistclick(String playlist);
	}
	
	/**
	 * Builds a new confirmation dialog on each call; the position is captured as final so the yes
	 * handler deletes the row that was tapped.
	 */
	private void Delete_Dialog(final int position)
	{
		/*asks user,whether the playlist should be deleted or not*/
		final Dialog localDialog = new Dialog(mContext);
		// Not cancelable, so back presses and outside touches do not close it; only yes or no do.
		localDialog.setCancelable(false);
		localDialog.setContentView(R.layout.delete_dialog);
		// A transparent window background lets the layout's own background shape show.
		localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button but_yes = (Button)localDialog.findViewById(R.id.deleteDialog_yes_btn);
		Button but_no  = (Button)localDialog.findViewById(R.id.deleteDialog_no_btn);
		but_yes.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	localDialog.cancel();
	    	localDialog.dismiss();
	    /*deletes the playlist's data and then the playlist itself from the database*/
		db.delete_playlist_data(playlist.get(position));
		// The name is looked up from the in-memory list for both calls and the toast, so the list
		// must still hold it at this index.
		db.delete_playlist(playlist.get(position));
		// Closes the outer list dialog instead of refreshing it, since its list still holds the
		// deleted name; a newly built dialog reads the database again.
		dismiss();
		Toaster toast = new Toaster(activity_for_toast);
	    toast.Custom_Toast("Playlist "+playlist.get(position)+" delete Successfully");
	     }
		});
		but_no.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// No closes the prompt and leaves the database untouched.
		    	localDialog.cancel();
		    	localDialog.dismiss();
		     }
			});
		localDialog.show();
		
	}
}
