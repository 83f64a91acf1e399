package us.rensatia;

/**
 * Trigger class for data binding.
 */
public class DataBindingTriggerClass {
}
