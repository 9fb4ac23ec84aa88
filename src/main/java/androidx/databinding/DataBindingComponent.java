package androidx.databinding;

/**
 * The binding component interface; no layout declares a BindingAdapter that needs an instance, so
 * it has no getters.
 */
public interface DataBindingComponent {
}
