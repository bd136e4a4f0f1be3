// Stand-in for grantor 2.5 (com.github.dfqin:grantor): its served aar is built on the old support
// library and fails at run time, so this in-tree copy replaces com.github.dfqin.grantor.PermissionListener.
package com.github.dfqin.grantor;

import androidx.annotation.NonNull;

public interface PermissionListener {

    /** Every permission asked for is granted. */
    void permissionGranted(@NonNull String[] permission);

    /** At least one permission asked for was refused. */
    void permissionDenied(@NonNull String[] permission);
}
