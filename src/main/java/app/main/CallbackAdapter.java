/*
 * Routes stream callbacks to a target object chosen by kind. Kind 0 fills the activity's folder
 * list from an emitted list. Kind 1 drives an ImagePickerDialog: the spinner is shown on subscribe
 * and hidden on completion or error, and the grid is handed the held data both at subscribe and at
 * completion. Every other kind ignores all callbacks.
 */
package app.main;

import android.view.View;

import app.appmanager.ImagePickerDialog;
import app.base.Callback;
import app.message.MessageParams;
import app.model.AppEntry;
import com.ralvolin.apps.MainActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CallbackAdapter extends Callback {
    public final int kind;
    public final Object target;
    /**
     * For kind 1 this must be an ArrayList for the dialog grid; for kind 0 it must be the AppEntry
     * whose name titles the category panel.
     */
    public final Serializable data;

    public CallbackAdapter(Object target, Serializable data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onComplete() {
        switch (kind) {
            default: {
            }
            break;
            case 1: {
                ImagePickerDialog dialog = (ImagePickerDialog) this.target;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.gridAdapter.setItems((ArrayList) this.data);
            }
            break;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            default:
            {
            }
            break;
            case 1: {
                // An error only hides the spinner; the grid keeps the items it was given on
                // subscribe.
                ImagePickerDialog dialog = (ImagePickerDialog) this.target;
                dialog.progressBar.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onNext(Object object) {
        switch (kind) {
            default: {
            }
            break;
            case 0: {
                List list = (List) object;
                MainActivity activity = (MainActivity) target;
                activity.folderAdapter.setItems(list);
                // An empty list still replaces the folder items, but then a message is dispatched
                // instead of opening the panel. A non-empty list opens the panel, titles it and
                // focuses its first row.
                if (list.size() == 0) {
                    MessageParams params = new MessageParams();
                    params.text = "该分类中还没有应用";
                    app.tracking.Callback.dispatch(params);
                } else {
                    activity.binding.categoryPanel.setVisibility(View.VISIBLE);
                    activity.binding.categoryAppList.setVisibility(View.VISIBLE);
                    activity.binding.categoryTitle.setText(((AppEntry) this.data).name);
                    activity.binding.categoryAppList.requestFocus();
                    activity.binding.categoryAppList.setSelection(0);
                }
            }
            break;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            default:
            {
            }
            break;
            case 1: {
                ImagePickerDialog dialog = (ImagePickerDialog) this.target;
                dialog.progressBar.setVisibility(View.VISIBLE);
                dialog.gridAdapter.setItems((ArrayList) this.data);
            }
            break;
        }
    }
}
