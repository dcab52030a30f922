package androidx.databinding;

/**
 * Written by the data binding plugin in a Gradle build; here the project holds it. It has no
 * binding adapters that need an instance, so it is empty.
 */
public interface DataBindingComponent {}
