/*
 * Declares an empty public class with no fields or methods.
 */
package mods.monster.school;

public class DataBindingTriggerClass {}
