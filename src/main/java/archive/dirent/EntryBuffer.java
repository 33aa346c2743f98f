/*
 * Keeps two separate lists of FileEntry objects and an int limit. The stack is used
 * last-in-first-out through the end of its list. The pending list is filled in bulk or one entry
 * at a time and drained by index. Limit is only stored and returned.
 */
package archive.dirent;

import java.util.ArrayList;
import java.util.List;

public class EntryBuffer {

    private List<FileEntry> stack;
    private List<FileEntry> pending;

    /**
     * Reached only through setLimit and getLimit; it is 0 until set.
     */
    private int limit;

    public EntryBuffer() {
        stack = new ArrayList<>();
        pending = new ArrayList<>();
    }

    public void push(FileEntry entry) {
        stack.add(entry);
    }

    /**
     * Reads and removes the last element. On an empty stack get(-1) throws
     * IndexOutOfBoundsException, whereas peek and tryPop return null or false.
     */
    public FileEntry pop() {
        FileEntry val = stack.get(stack.size() - 1);
        stack.remove(stack.size() - 1);
        return val;
    }

    /**
     * Returns the live list, so a caller's changes alter the stack itself.
     */
    public List<FileEntry> getStack() {
        return stack;
    }

    public FileEntry peek() {
        return stack.size() == 0 ? null : stack.get(stack.size() - 1);
    }

    public boolean isEmpty() {
        return stack.size() == 0;
    }

    public boolean tryPop() {

        boolean val;

        if (stack.size() != 0) {
            stack.remove(stack.size() - 1);
            val = true;
        } else {
            val = false;
        }

        return val;
    }

    public void addAllPending(List<FileEntry> rootDirectory) {
        pending.addAll(rootDirectory);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<FileEntry> getPending() {
        return pending;
    }

    public void addPending(FileEntry entry) {
        pending.add(entry);
    }

    /**
     * Uses the int overload of List.remove, so this removes by position. A bad index prints the
     * trace and returns false instead of throwing.
     */
    public boolean removePending(int offset) {
        try {
            pending.remove(offset);
            return true;
        } catch (IndexOutOfBoundsException e) {
            /**
             * index invalid
             **/
            e.printStackTrace();
            return false;
        }
    }

    public void clearPending() {
        pending.clear();
    }

    public int getLimit() {
        return limit;
    }

}
