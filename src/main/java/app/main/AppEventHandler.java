/*
 * Applies results that arrive on the main thread to the activity's grid adapter and folder
 * adapter, with the kind given at construction choosing how. Kind 0 switches on an event's type
 * code. Kinds 1 and 2 take an AppEntry, either to append it or to replace the matching directory
 * row. Kinds 3 and 4 each accept two event types, and every other kind takes an AppPair and sets
 * one row. Only onNext acts; completion does nothing, so every change comes from emitted items.
 */
package app.main;

import android.view.View;

import app.base.Callback;
import app.model.AppEntry;
import app.model.AppEvent;
import app.model.AppPair;
import com.ralvolin.apps.MainActivity;

public final class AppEventHandler extends Callback {
    /**
     * Fixed for the object's life; the object emitted to onNext must match the type that kind's
     * branch casts to.
     */
    public final int kind;
    public final MainActivity activity;
    private final void ignore() {}
    
    public AppEventHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onNext(Object object) {
        switch (kind) {
            case 0: {
                int type;
                int position;
                AppEntry entry;
                // Kind 0 silently ignores any object that is not an AppEvent, and any type code
                // other than the five handled.
                if (object instanceof AppEvent) {
                    AppEvent event = (AppEvent) object;
                    type = event.type;
                    position = event.position;
                    entry = event.entry;
                    // Event types: 0 refresh a row, 1 remove a row, 2 add the entry to the grid,
                    // 11 remove from the category list, 20 replace a row.
                    if (type == 0) {
                        activity.appAdapter.notifyItemChanged(position);
                    } else if (type == 1) {
                        activity.appAdapter.remove(position);
                    } else if (type == 2) {
                        activity.appAdapter.add(entry);
                    } else if (type == 11) {
                        // When the folder list is about to lose its last row while showing, focus
                        // moves to the main grid and the panel is hidden first, so an empty
                        // category panel is never left open.
                        if (activity.folderAdapter.getItemCount() == 1) {
                            if (activity.binding.categoryAppList.getVisibility() == View.VISIBLE) {
                                //左边
                                activity.binding.appList.requestFocus();
                                //右边
                                activity.binding.categoryPanel.setVisibility(View.GONE);
                                activity.binding.categoryAppList.setVisibility(View.GONE);
                            }
                        }
                        activity.folderAdapter.remove(position);
                    } else if (type == 20) {
                        //更新单项
                        activity.appAdapter.setItem(position, entry);
                    }
                }
            }
            break;
            case 1: {
                // Appends the emitted entry to the grid; the object must be an AppEntry.
                activity.appAdapter.add((AppEntry) object);
            }
            break;
            case 2: {
                AppEntry updated = (AppEntry) object;
                // Linear scan for the first row that is a directory with the same pack as the
                // update; if none matches, the method returns without touching the adapter.
                // Example: rows [app "a", dir "x", dir "y"] with update pack "y" stop at index 2.
                int index = 0;
                while(true) {
                    if (index >= activity.appAdapter.getItemCount()) {
                        return;
                    }

                    AppEntry item = (AppEntry) activity.appAdapter.getItem(index);
                    if (item.isDir && item.pack.equals(updated.pack)) {
                        break;
                    }

                    ++index;
                }

                //更新单项
                activity.appAdapter.setItem(index, updated);
            }
            break;
            case 3: {
                // Unlike kind 0, here type 0 replaces the row at the event position instead of
                // only refreshing it.
                AppEvent event = (AppEvent) object;
                int type = event.type;
                AppEntry entry = event.entry;
                if (type == 0) {
                    activity.appAdapter.setItem(event.position, entry);
                } else if (type == 2) {
                    activity.appAdapter.add(entry);
                }
            }
            break;
            case 4: {
                AppEvent event = (AppEvent) object;
                int type = event.type;
                AppEntry entry = event.entry;
                // Type 20 replaces a row and type 2 appends; other types are ignored.
                if (type == 20) {
                    activity.appAdapter.setItem(event.position, entry);
                } else if (type == 2) {
                    activity.appAdapter.add(entry);
                }
            }
            break;
            case 5: {
                AppPair pair = (AppPair) object;
                activity.appAdapter.setItem(pair.position, pair.entry);
            }
            break;
            // Every kind outside 0 to 5 lands here and behaves exactly like kind 5.
            default: {
                AppPair pair = (AppPair) object;
                //更新单项
                activity.appAdapter.setItem(pair.position, pair.entry);
            }
            break;
        }
    }
}
