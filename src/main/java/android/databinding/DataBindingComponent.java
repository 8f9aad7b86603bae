package android.databinding;

/**
 * Stands in for the interface the data-binding compiler generates per app (1.3.1 has none in its
 * jar); no binding adapter here is an instance method, so it declares nothing.
 */
public interface DataBindingComponent {
}
