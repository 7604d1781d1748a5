/*
 * Delegates every step to the library's RequestPermission contract: building the intent, parsing
 * the result and the synchronous shortcut. The kind value does not change this behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** Kind 1: asks for one runtime permission; the result tells whether it is granted. */
public final class PermissionContract extends ActivityResultContract<String, Boolean> {
    public final int kind;
    private final ActivityResultContracts.RequestPermission request = new ActivityResultContracts.RequestPermission();

    public PermissionContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, String permission) {
        return this.request.createIntent(context, permission);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // Returns false when the request was cancelled or the result lacks the grant data.
        return this.request.parseResult(resultCode, intent);
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String permission) {
        // Returns a granted result at once when the permission is already held, so no request
        // screen opens; otherwise it returns null and the intent is launched.
        return this.request.getSynchronousResult(context, permission);
    }
}
