package stack;

/** The stack contract FixedLengthStack implements: indexed read, emptiness, pop, push and size. */
public interface Stack<E> {
    /**
     * The interface leaves open whether index 0 is the top or the bottom.
     */
    E get(int index);

    boolean isEmpty();

    E pop();

    void push(E object);

    int size();
}
