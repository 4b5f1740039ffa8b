/** Stand-in for the Fragmentation library's FragmentationMagician (not served here): only the member this app calls. */
package android.support.v4.app;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Reads the manager's package-private state; lives in this package for that reason. */
public class FragmentationMagician {
    /** All active fragments of the manager (added or kept in the back stack), or null if it has none. */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        SparseArray<Fragment> active = ((FragmentManagerImpl) fragmentManager).mActive;
        if (active == null) return null;
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < active.size(); i++)
            if (active.valueAt(i) != null) list.add(active.valueAt(i));
        return list;
    }
}
