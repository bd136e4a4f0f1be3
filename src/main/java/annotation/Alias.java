/*
 * Declares an annotation type holding one required string element, value.
 */
package annotation;

public @interface Alias {
    String value();
}
