/*
 * Handles the OK button of the main menu's quit dialog and finishes the MainAct held by the owning
 * MainMenuListener, whatever button index arrives. It reads that listener's package-private
 * activity field, so both classes must share a package.
 */
package com.velrirex.tank2tank.listeners;

import android.content.DialogInterface;

final class QuitConfirmListener implements DialogInterface.OnClickListener 
{
	//~ Instance fields --------------------------------------------------------

	private MainMenuListener menu;

	//~ Constructors -----------------------------------------------------------

	QuitConfirmListener(MainMenuListener menu) 
	{
		this.menu = menu;
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(DialogInterface,
	 *      int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		menu.activity.finish();
	}
}
