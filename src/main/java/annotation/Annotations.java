/*
 * Holds fifteen nested marker annotation types that declare no elements. None declares a
 * retention, so each defaults to class-file retention and cannot be read through runtime
 * reflection.
 */
package annotation;

public class Annotations {

    public @interface Ignored {
    }

    public @interface Required {
    }

    public @interface Optional {
    }

    public @interface Default {

    }


    public @interface Pattern {
    }


    public @interface Version {
    }

    public @interface Range {
    }

    public @interface Length {
    }

    public @interface Label {
    }

    public @interface Min {
    }

    public @interface Max {
    }

    public @interface Size {
    }

    public @interface Tag {
    }

    public @interface Key {
    }

    public @interface Group {
    }

}
