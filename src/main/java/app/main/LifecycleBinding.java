/*
 * Ties a listener list and an enabled flag to an owner. An activity owner starts enabled with kind
 * 0; a fragment owner starts disabled with kind 1. The copy-on-write list lets listeners be
 * iterated while others are added or removed.
 */
package app.main;

import androidx.fragment.app.Fragment;

import com.ralvolin.apps.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleBinding {
    public Object callback;
    public final CopyOnWriteArrayList listeners;
    public boolean enabled;
    public int kind;
    public Object owner;
    
    public LifecycleBinding(Fragment fragment) {
        this(false);
        kind = 1;
        owner = fragment;
    }

    public LifecycleBinding(MainActivity activity) {
        this(true);
        kind = 0;
        owner = activity;
    }

    public LifecycleBinding(boolean enabled) {
        this.enabled = enabled;
        listeners = new CopyOnWriteArrayList();
    }
}
