/*
 * Handles clicks on the main menu buttons by kind. The two cycling settings, icon style and
 * wallpaper type, are kept on the shared ConfigLoader. Each change is written into its JSON
 * config, the whole object is saved to the config file, and the new setting is applied at once. A
 * failed write is silently ignored, leaving the change in effect only until the config is read
 * again.
 */
package app.main;

import android.view.View;

import app.appmanager.CategoryDialog;
import app.core.AppBootstrap;
import app.core.AppEnvironment;
import app.core.ConfigLoader;
import app.message.MessageParams;
import app.tracking.Callback;

import com.ralvolin.apps.MainActivity;
import com.ralvolin.apps.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * 菜单点击监听器
 */
public final class MenuClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    public final int kind;
    
    public MenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Shared loader, so the incremented counters below are seen by every other reader of the
        // settings.
        ConfigLoader cl = AppBootstrap.configLoader;
        switch (kind) {
            case 0:
                // Kind 0 sends the task to the back, 1 reloads, 2 finishes, 3 cycles icon style, 4
                // cycles wallpaper, 5 shows the about box, and any other kind closes the folder
                // panel.
                activity.moveTaskToBack(true);
                break;
            case 1:
                AppEnvironment.getInstance().executor.submit(new BackgroundTask(activity, 0));
                break;
            case 2:
                activity.finish();
                break;
            case 3: {
                // Cycles through styles 1 to 8; from 8 it steps to 9 and wraps to 1.
                cl.iconStyle++;
                if (cl.iconStyle > 8) {
                    cl.iconStyle = 1;
                }
                // 写入配置并保存到文件
                try {
                    // The shared JsonObject is updated in place and rewritten whole, so the file
                    // keeps every other setting.
                    JsonObject json = cl.config;
                    json.add("IcoStyle", new JsonPrimitive(cl.iconStyle));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(cl.configFile));
                    writer.write(cl.config.toString());
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                }
                MessageParams toast = new MessageParams();
                toast.text = "切换样式" + cl.iconStyle;
                Callback.dispatch(toast);
                activity.reloadIcons();
                break;
            }
            case 4: {
                // Alternates between 1 and 2; from 2 it steps to 3 and wraps to 1.
                cl.bzType++;
                if (cl.bzType > 2) {
                    cl.bzType = 1;
                }
                // 写入配置并保存到文件
                try {
                    JsonObject json = cl.config;
                    json.add("BzType", new JsonPrimitive(cl.bzType));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(cl.configFile));
                    writer.write(cl.config.toString());
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                }
                // Each of the two types maps to its own window background drawable.
                if (cl.bzType == 1) {
                    activity.getWindow().setBackgroundDrawableResource(R.drawable.bz1);
                } else if (cl.bzType == 2) {
                    activity.getWindow().setBackgroundDrawableResource(R.drawable.bz2);
                }
                break;
            }
            case 5:
                new CategoryDialog(activity, activity, 0).show();
                break;
            default:
                activity.binding.appList.requestFocus();
                activity.binding.categoryPanel.setVisibility(View.GONE);
                activity.binding.categoryAppList.setVisibility(View.GONE);
                break;
        }
    }
}
