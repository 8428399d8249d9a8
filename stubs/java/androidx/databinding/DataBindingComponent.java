// Stand-in for androidx data binding's DataBindingComponent (the runtime is not served): the
// app declares no binding adapters that need one, so it carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
