/*
 * Drives a drop-down menu inside a container view supplied by the caller. The constructor looks up
 * seven menu buttons in that container, registers this object as their click listener and
 * collapses the menu. Clicks are forwarded to the OndropDownButtonListener given through
 * setOnbuttonListener, one callback per button, and until one is set clicks do nothing.
 * showHideMenu toggles the container between visible and gone, attaching a vertical scale
 * animation each way.
 */
package com.Garbemex.AlQuranMP3;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class DropDown implements View.OnClickListener{
	
	/**
	 * Public so that callers can change the load-playlist label directly.
	 */
	public TextView tv_load_playlist;
	private OndropDownButtonListener buttonlistener;
	private View dropdown_fb_btn, dropdown_create_playlist, dropdown_load_playlist, dropdown_rateus_btn, dropdown_moreapp_btn, dropdown_qari_btn, dropdown_more_quran_btn;
	private View myViewContain;
	Context context;

	public void setOnbuttonListener(OndropDownButtonListener buttonlistener) {
		this.buttonlistener = buttonlistener;
	}

	/**
	 * Every button id looked up in setbuttons must exist in the container, or setting its listener
	 * throws NullPointerException.
	 */
	public DropDown(Context context, View myviewcontain) {
		this.myViewContain = myviewcontain;
		setbuttons();
		// Runs after the buttons are wired, so the menu starts collapsed whatever visibility the
		// layout gave the container.
		hideMenu();
	}

	/*
	 * Set the listeners to the buttons in the drop down.
	 */
	private void setbuttons() {

		dropdown_fb_btn = myViewContain.findViewById(R.id.dropdown_Like_us_btn);
		dropdown_moreapp_btn = myViewContain.findViewById(R.id.dropdown_moreapp_btn);
		dropdown_qari_btn = myViewContain.findViewById(R.id.dropdown_qari_btn);
		dropdown_rateus_btn = myViewContain.findViewById(R.id.dropdown_Rate_us_btn);
		dropdown_create_playlist = myViewContain.findViewById(R.id.dropdown_create_playlist_btn);
		dropdown_load_playlist = myViewContain.findViewById(R.id.dropdown_load_playlist_btn);
		dropdown_more_quran_btn = myViewContain.findViewById(R.id.dropdown_more_quran_btn);
		tv_load_playlist = (TextView) myViewContain.findViewById(R.id.dropdown_load_playlist_textview);
		dropdown_qari_btn.setOnClickListener(this);
		dropdown_rateus_btn.setOnClickListener(this);
		dropdown_moreapp_btn.setOnClickListener(this);
		dropdown_fb_btn.setOnClickListener(this);
		dropdown_create_playlist.setOnClickListener(this);
		dropdown_load_playlist.setOnClickListener(this);
		dropdown_more_quran_btn.setOnClickListener(this);
	}

	/*
	 * Forwards button clicks to the matching listener callback.
	 */
	@Override
	public void onClick(View v) {
		// Buttons are matched by view identity against the fields found in setbuttons.
		if (buttonlistener != null) {
			
			if (v == dropdown_qari_btn) {
				buttonlistener.onQariSelect();
			}
			
			if (v == dropdown_rateus_btn) {
				buttonlistener.onRateUs();
			} else if (v == dropdown_moreapp_btn) {
				buttonlistener.onMoreAppClick();
			} else if (v == dropdown_fb_btn) {
				buttonlistener.onFblikeClick();
			} 
			else if (v == dropdown_create_playlist) {
				buttonlistener.onCreatePlayList();
			} 
			else if(v== dropdown_load_playlist){
				buttonlistener.onLoadPlayList();
			}
			else if (v == dropdown_more_quran_btn){
				buttonlistener.onMoreQuranClick();
			}
		}
	}

	/*
	 * For hiding/displaying the drop down.
	 */
	public void showHideMenu() {
		// Only VISIBLE counts as open; INVISIBLE and GONE both lead to showing the menu.
		if (myViewContain.getVisibility() == View.VISIBLE) {
			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
		} else {
			myViewContain.setVisibility(View.VISIBLE);
			myViewContain.setAnimation(MenuDownAnim());
		}
	}

	public void hideMenu() {
		// Does nothing when the menu is already hidden, so repeated calls have no further effect.
		if (myViewContain.getVisibility() == View.VISIBLE) {
			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
		}
	}

	/*
	 * Animation for Show/hide drop down
	 */
	public ScaleAnimation MenuDownAnim() {
		// Arguments are fromX, toX, fromY, toY: width stays full while height grows from 0 to full
		// over 500 ms. The default pivot is the top-left corner, so the menu unfolds downward.
		ScaleAnimation down = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
		down.setDuration(500);
		return down;
	}

	public ScaleAnimation MenuUpAnim() {
		// The reverse, with height shrinking from full to 0 over 500 ms toward the top edge.
		ScaleAnimation up = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0);
		up.setDuration(500);
		return up;
	}

	/*
	 * Callback function to other classes. (Related to buttons in the drop
	 * down).
	 */
	public interface OndropDownButtonListener {
		void onQariSelect();
		void onRateUs();
		void onMoreQuranClick();
		void onMoreAppClick();
		void onFblikeClick();
		void onCreatePlayList();
		void onLoadPlayList();
	}

}
