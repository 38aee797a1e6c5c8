// Small working replacement for HorizontalRefreshLayout's header: the view a horizontal refresh shows at an edge, and its stages.
package xiao.free.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {
    View getView(ViewGroup parent);

    void onStart(int status, View view);

    void onDragging(float dragY, float targetHeight, View view);

    void onReadyToRelease(View view);

    void onRefreshing(View view);
}
