/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralveza.vcs.app;

public class DataBindingTriggerClass {
}
