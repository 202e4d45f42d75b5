// Stand-in for the device's window sidecar, which these machines lack: a display feature
// (a fold or hinge) with its bounds and type, nothing more.
package androidx.window.sidecar;

import android.graphics.Rect;

public final class SidecarDisplayFeature {
    private Rect rect = new Rect();
    private int type;

    public Rect getRect() {
        return this.rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
