package android.databinding;

/**
 * The app's binding component. The data-binding compiler generates it for each app; this app has no instance
 * binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
