/*
 * Marks strings that the IntelliJ pattern check expects to be Java identifiers.
 */
package annotation;

import org.intellij.lang.annotations.Pattern;

@Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface Identifier {

}
