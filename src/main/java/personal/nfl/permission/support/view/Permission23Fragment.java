package personal.nfl.permission.support.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import personal.nfl.permission.support.constant.ApplicationConstant;

/**
 * Asks for runtime permissions on behalf of a method the aspect held back, and lets it run
 * (PermissionsHandler.success) once they are all granted; at once when they already are. It removes
 * itself when the request is answered.
 */
public class Permission23Fragment extends Fragment {
    private static final int REQUEST_CODE = 23;

    public interface PermissionsHandler {
        void success();
    }

    private PermissionsHandler permissionsHandler;

    public void setPermissionsHandler(PermissionsHandler permissionsHandler) {
        this.permissionsHandler = permissionsHandler;
    }

    public void requestPermissions(String[] permissions) {
        Activity activity = getActivity() != null ? getActivity() : ApplicationConstant.nowActivity;
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                // From API 30 on this permission grants nothing and may no longer be granted.
                if (Build.VERSION.SDK_INT >= 30 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    continue;
                }
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            done();
            permissionsHandler.success();
        } else if (isAdded()) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Activity activity = getActivity();
        done();
        if (granted) {
            permissionsHandler.success();
        } else if (activity != null) {
            Toast.makeText(activity, "没有权限，请授权后再操作！", Toast.LENGTH_SHORT).show();
        }
    }

    private void done() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
