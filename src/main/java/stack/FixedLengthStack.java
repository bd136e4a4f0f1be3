package stack;

import java.util.Arrays;

/**
 * 固定长度的堆栈
 */
public class FixedLengthStack<E> implements Stack<E> {

    /**
     * top and start are both -1 when empty; pushes wrap around, so start moves forward once the
     * buffer is full.
     */
    public int top = -1;            //栈顶下标
    public int start = -1;          //栈底坐标
    public int capacity;            //栈的容量
    public E[] elements;         //数据在栈中的存储

    public FixedLengthStack(int capacity) {
        // At least one slot is needed, since the index arithmetic assumes capacity is at least 1.
        if (capacity < 1)
            throw new IllegalArgumentException("mCount must > 0");
        this.capacity = capacity;
        allocate(capacity);
    }


    public E peek() {
        return isEmpty() ? null : elements[top];
    }

    /**
     * 将一个逻辑意义的index转换成真实的物理下标
     * <p>
     * 例如：
     * topIndex        --> nTopIndex
     * elements[1,2,3] -->  start--top
     * -- 0-1-2
     * <p>
     * topIndex             -->  nTopIndex
     * elements[4,1,2,3] ...  start--top
     * -- 1-2-3-0
     * <p>
     * topIndex             -->                          nTopIndex
     * elements[4,1,2,3] ...  top--  start    0                  1               2               3
     * 1-2-3-4
     *
     * @param index
     * @return
     */
    public final int toPhysicalIndex(int index) {
        // When start is 0 there has been no wrap, so logical and physical indexes are the same.
        if (start == 0) return index;
        // An empty stack (start -1) has no oldest element, so the index is used as it is.
        if (start == -1) return index;
        int nTopIndex = start;
        // This expression simplifies to nTopIndex; after a wrap the oldest element sits at start,
        // which is right after top only while the stack is full.
        nTopIndex = capacity - (capacity - nTopIndex);
        int result = nTopIndex + index;
        if (result >= capacity) {
            //切换到最左侧开始位置下标
            result = index - (capacity - nTopIndex);
        }
        return result;
    }

    /**
     * 初始化数据的存储
     *
     * @param capacity
     */
    public final void allocate(int capacity) {
        elements = (E[]) new Object[capacity];
    }

    /**
     * 更新下栈底的下标
     *
     * @param top 新的栈顶下标
     */
    public final void updateStartIndex(int top) {
        if (start == -1) {
            start = 0;
        } else if (start == 0) {
            // The first overwrite happens when pushing onto a full buffer wraps to slot 0, so the
            // oldest element moves to slot 1.
            boolean isFull = this.top == capacity - 1;
            boolean isSeekStart = top == 0;
            if (isFull && isSeekStart) {
                start = 1;
            }
        } else if (top == start) {
            // After a wrap, a push that overwrites the oldest slot moves start to the slot just
            // after the new top.
            int nextStart = top + 1;
            if (nextStart < capacity) {

                start = nextStart;
            } else
                start = 0;
        }
    }

    /**
     * 取得下一个栈顶位置的下标
     *
     * @param index
     * @return
     */
    public final int nextIndex(int index) {

        int nIndex = 0;

        if (index == -1) {
            nIndex = 0;
        } else {
            // Wraps to 0 after the last slot, overwriting the oldest element once the buffer is
            // full.
            nIndex = index < capacity - 1 ? (index + 1) : 0;
        }

        return nIndex;
    }

    /**
     * 移除栈顶对象
     */
    public final void removeTop() {
        int nTop = top - 1;
        int nSize = size();

        // Pop moves top backward, wrapping from 0 to the last slot; start stays where it is.
        if (nSize > 1) {
            //1,2,3  --> top
            if (nTop < 0)
                nTop = capacity - 1;
        } else if (nSize == 1) {
            //只有一个数据
            nTop = -1;
            // Popping the last element returns both indexes to the empty state.
            start = -1;
        } else if (nSize == 0) {
            nTop = -1;        //为空
        }

        top = nTop;
    }


    @Override
    public E get(int index) {
        // Only checks the capacity, not size(), so slots that are empty or already popped can
        // return null.
        if (index >= capacity)
            throw new IllegalArgumentException("max is--" + capacity + "--index is-->" + top);
        else
            return elements[toPhysicalIndex(index)];
    }


    @Override
    public boolean isEmpty() {
        return size() < 1;
    }

    @Override
    public E pop() {
        if (isEmpty())
            return null;
        final E top = elements[this.top];
        // Clears the popped slot so the stack no longer keeps a reference to the object.
        elements[this.top] = null;
        removeTop();
        return top;
    }

    @Override
    public void push(E object) {
        int next = nextIndex(top);
        elements[next] = object;
        // start has to be updated before top changes, because updateStartIndex compares the old
        // top with the new index.
        updateStartIndex(next);
        top = next;
    }

    @Override
    public int size() {
        if (start == -1)
            return 0;
        if (start == 0) {
            return top + 1;
        }
        // Full after a wrap: top sits just before start, e.g. start 2 and top 1 gives capacity.
        if (start - 1 == top) //满了的情况
            return capacity;

        if (top > start) return top - start + 1;
        if (top == start) return 1;

        //出现新老交替 start <top
        int nOldCount = capacity - start;
        int nNewCount = top + 1;

        // The count runs from start to the end and then from 0 to top; for example, capacity 5,
        // start 3, top 1 gives 2+2=4.
        return nOldCount + nNewCount;
    }

    @Override
    public String toString() {
        return "FixedLengthStack{" +
                "mData=" + Arrays.toString(elements) +
                "--Size-->" + size() +
                "--mIndex-->" + top +
                "--mStartIndex-->" + start +
                '}';
    }


}
