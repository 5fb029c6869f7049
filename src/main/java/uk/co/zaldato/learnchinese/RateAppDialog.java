/*
 * Shows a one-time prompt asking the user to rate the app, and remembers that it was shown in the
 * app_name preferences file. The constructor reads the stored flag, and ShowDialog does nothing
 * once that flag is set. "Yes" opens the store page through a market URI, and "No" opens
 * StudyLessonActivity.
 */
package uk.co.zaldato.learnchinese;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

public class RateAppDialog {
    private String appStoreURL = "market://details?id=uk.co.zaldato.learnchinese";
    private String msgTitle = "Rate This App ?";
    private String msgBody = "If you find this app helpful, would you please take a moment to rate it? \nIt wont take more than a minute. \n谢谢";
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private Context context;
    public boolean AppIsRated = false;//whether the rating dialog has already been shown

    /**
     * AppIsRated is read only here, so this object does not see later changes other instances make
     * to the preference.
     */
    public RateAppDialog(Context context) {
        this.sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        AppIsRated = sharedPref.getBoolean("AppIsRated", false);
        this.editor = sharedPref.edit();
        this.context = context;
    }

    public void ShowDialog(){
        // The flag is saved before the dialog appears, so dismissing the dialog or pressing either
        // button still counts as shown.
        if (!AppIsRated) {

            editor.putBoolean("AppIsRated", true); //only show once
            editor.commit();

            AlertDialog.Builder ad = new AlertDialog.Builder(context);
            ad.setMessage(msgBody).setTitle(msgTitle);

            ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opening the market URI needs an installed app that handles it, because
                    // startActivity throws when no activity matches.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(appStoreURL));
                    context.startActivity(i);

                }
            });

            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts the lesson screen at grade 1, lesson 3, passed under the keys "grade"
                    // and "lesson".
                    Intent intent = new Intent(context, StudyLessonActivity.class);
                    intent.putExtra("grade", 1);
                    intent.putExtra("lesson", 3);
                    context.startActivity(intent);
                }
            });

            AlertDialog dialog = ad.create();
            //Show the dialog!
            dialog.show();
        }

    }

}
