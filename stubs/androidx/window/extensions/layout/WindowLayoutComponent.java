// Stand-in for the device's window extensions, which these machines lack: the layout component
// as a type only.
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
