package android.databinding;

/**
 * The app has no binding adapters that need an instance, so the component declares no getters;
 * the bindings only pass it through.
 */
public interface DataBindingComponent {
}
