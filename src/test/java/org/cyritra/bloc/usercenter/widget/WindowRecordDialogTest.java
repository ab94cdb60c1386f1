/*
 * Checks WindowRecordDialog's sound and HD switches. The HD switch starts from a per-user false
 * entry in the settings file, confirm reports both states and dismisses, and cancel reports
 * nothing. On the fixed 640 by 360 dp mdpi screen, the dialog root measures 288 by 180 pixels.
 */
package org.cyritra.bloc.usercenter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.GameTest;
import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.utils.EventLogger;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@Config(qualifiers = "w640dp-h360dp-mdpi")
public class WindowRecordDialogTest extends GameTest {

    @Test
    public void switchesFromSettingsConfirmCancelAndSize() throws Exception {
        // The key is keyPrefix plus record_hd_ plus this user's id, so the entry applies to this
        // user alone. The file is deleted at the end so it does not affect other tests.
        File settings = new File(AppHolder.instance.rootPath, "settings.properties");
        settings.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write(AppHolder.instance.keyPrefix + "record_hd_" + EventLogger.getUserId(activity) + "=false\n");
        }
        final List<String> reported = new ArrayList<>();
        WindowRecordDialog dialog = new WindowRecordDialog(activity).setOnRecordListener(
                new WindowRecordDialog.OnRecordListener() {
                    @Override
                    public void onConfirm(boolean isSoundOn, boolean isHdOn) {
                        reported.add(isSoundOn + " " + isHdOn);
                    }
                });
        dialog.show();
        CompoundButton sound = dialog.findViewById(R.id.sound_switch);
        CompoundButton hd = dialog.findViewById(R.id.hd_switch);
        // Sound starts on, and HD starts off because of the written entry.
        assertTrue(sound.isChecked());
        assertFalse(hd.isChecked());
        View root = dialog.findViewById(R.id.root);
        // At mdpi one dp is one pixel, so these sizes are the same in dp.
        assertEquals(288, root.getLayoutParams().width);
        assertEquals(180, root.getLayoutParams().height);

        // Toggling both switches flips them to false and true, and confirm passes those values to
        // the listener as "false true".
        sound.performClick();
        hd.performClick();
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("[false true]", reported.toString());
        assertFalse(dialog.isShowing());

        final boolean[] cancelled = {false};
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelled[0] = true;
            }
        });
        dialog.show();
        // The cancle button fires the cancel listener without another confirm, so reported still
        // holds one entry.
        dialog.findViewById(R.id.cancle).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertEquals(1, reported.size());
        settings.delete();
    }
}
