/*
 * Handles main menu button clicks by a numeric action id fixed at construction: start (0), options
 * (2), help (3), about (4), more games (5) and quit (6). Any other id only writes the optional
 * debug log. Start shows the resume dialog when SaveManager reports a saved state; otherwise it
 * sets GameSettings.lastResult to 0 and launches Tank2TankAct. Quit shows a confirmation dialog
 * whose OK button is a QuitConfirmListener, which reads this object's package-private activity
 * field.
 */
package com.velrirex.tank2tank.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrirex.tank2tank.GameConfig;
import com.velrirex.tank2tank.GameSettings;
import com.velrirex.tank2tank.MainAct;
import com.velrirex.tank2tank.R;
import com.velrirex.tank2tank.activity.OptionsAct;
import com.velrirex.tank2tank.activity.Tank2TankAct;
import com.velrirex.tank2tank.dialog.NewGameDialog;
import com.velrirex.tank2tank.save.SaveManager;
import com.velrirex.tank2tank.util.ActivityLauncher;

public final class MainMenuListener implements View.OnClickListener 
{
	//~ Instance fields --------------------------------------------------------

	MainAct activity;
	/**
	 * Picks the onClick branch. The values are the literal case labels, not resource or view ids.
	 */
	private int actionId;
	private NewGameDialog resumeDialog;

	//~ Constructors -----------------------------------------------------------

	public MainMenuListener(MainAct activity, int actionId) 
	{
		this.activity = activity;
		this.actionId = actionId;
		// Built once per listener, so repeated taps reuse the same dialog instance.
		this.resumeDialog = new NewGameDialog(activity);
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		if (GameConfig.debugEnabled) 
		{
			Log.d(GameConfig.logTagName, "Main menue action: " + actionId);
		}
		
		switch (actionId) 
		{
		case 0: // start game
			if (SaveManager.hasSavedState(activity)) 
			{
				// ask the player if he wants to reuse that board
				resumeDialog.show();
			} 
			else 
			{
				// normal start
				GameSettings.getInstance().lastResult = 0;
				// lastResult is reset only on this fresh-start path, never when the resume dialog
				// is shown.
				ActivityLauncher.startActivityByName(activity,
						Tank2TankAct.class.getName(), null);
			}
			break;
		case 2: // options
			String optionsName = OptionsAct.class.getName();
			ActivityLauncher.startActivityByName(activity, optionsName, null);
			break;
		case 6: // quit game
			String quitString = activity.getResources()
					.getString(R.string.quit_title);
			String okString = activity.getResources()
					.getString(R.string.ok_title);
			String cancelString = activity.getResources()
					.getString(R.string.cancel_title);
			// Cancel gets a null listener, so it only dismisses the dialog, while OK goes to
			// QuitConfirmListener.
			new AlertDialog.Builder(activity).setTitle(quitString)
					.setPositiveButton(okString, new QuitConfirmListener(this))
					.setNegativeButton(cancelString, null)
					.create()
					.show();
			break;
		case 3://help
			String helpTitle = activity.getResources()
			.getString(R.string.help_title);
			// The resource text uses '|' as a line separator, and each one becomes <br/> so
			// Html.fromHtml renders line breaks. The character class [|] matches a literal pipe,
			// because a bare | in a regex means alternation.
			String helpContent = activity.getResources()
			.getString(R.string.help_content)
			.replaceAll("[|]", "<br/>");
			TextView helpView = new TextView(activity);
			helpView.setText(Html.fromHtml(helpContent));
			// okString was declared in the quit case, since all switch cases share one scope. It
			// must be assigned here, because that case's assignment does not run on this path.
			okString = activity.getResources()
			.getString(R.string.ok_title);
			new AlertDialog.Builder(activity).setTitle(helpTitle)
			.setView(helpView)
			.setPositiveButton(okString, null)
			.create()
			.show();
			break;
		case 4://about 
			String aboutTitle = activity.getResources()
			.getString(R.string.about_title);
			String aboutContent = activity.getResources()
			.getString(R.string.about_content)
			.replaceAll("[|]", "<br/>");
			TextView aboutView = new TextView(activity);
			aboutView.setText(Html.fromHtml(aboutContent));
			okString = activity.getResources()
			.getString(R.string.ok_title);
			new AlertDialog.Builder(activity).setTitle(aboutTitle)
			.setView(aboutView)
			.setPositiveButton(okString, null)
			.create()
			.show();
			break;
		case 5://more game 
			String uri = activity.getResources()
			.getString(R.string.moregameurl);
			// Opens the moregameurl string with ACTION_VIEW. Android's startActivity throws
			// ActivityNotFoundException when no installed app handles the URI.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri)));
			break;
		}
	}
}
