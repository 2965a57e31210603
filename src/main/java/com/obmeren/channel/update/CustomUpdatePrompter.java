/*
 * Shows the updater's prompt as an AlertDialog built from the UpdateEntity, with the version name
 * in the title and the update notes as the message. The force flag drives two things together:
 * back and outside taps cannot cancel the dialog, and no later button is added. A forced prompt
 * therefore closes only through the update button. That button hands downloadUrl to whichever app
 * handles ACTION_VIEW.
 */
package com.obmeren.channel.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.obmeren.cnlib.R;
import com.xuexiang.xupdate.entity.UpdateEntity;

import updater.UpdateManager;
import updater.UpdatePrompter;

/**
 * Asks the user to update to the newer version: its name and notes, "update" opens the download
 * address; a forced update cannot be put off.
 */
public class CustomUpdatePrompter implements UpdatePrompter {
    private final Context context;

    public CustomUpdatePrompter(Context context) {
        this.context = context;
    }

    @Override
    public void showPrompt(final UpdateEntity entity, UpdateManager manager) {
        // update_title is a format string that receives versionName as its argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, entity.versionName))
                .setMessage(entity.updateContent)
                .setCancelable(!entity.force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty address the tap only closes the dialog, because an
                        // AlertDialog button dismisses it by default, and nothing is opened.
                        if (!TextUtils.isEmpty(entity.downloadUrl)) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadUrl)));
                        }
                    }
                });
        if (!entity.force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }
}
