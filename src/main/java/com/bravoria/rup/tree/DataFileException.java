package com.bravoria.rup.tree;

/**
 * The message of this exception is shown to the user in place of the tree.
 */
public class DataFileException extends Exception {
    /**
     * Constructor for Exception.
     */
    public DataFileException() {
        super();
    }

    /**
     * Constructor for Exception.
     * @param pMsg the error message
     */
    public DataFileException(String pMsg) {
        super(pMsg);
    }
}
