// Stand-in for androidx.databinding.DataBindingComponent, the interface that the data binding
// compiler generates into each app (the Android Gradle plugin runs it; this Maven build does not).
// The programs' binding adapters are all static, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
