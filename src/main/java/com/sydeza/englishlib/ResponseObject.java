/*
 * Holds one reply: a status code, a message, a row count and a payload of type T, each set and
 * read through its own accessor.
 */
package com.sydeza.englishlib;

public class ResponseObject<T>
{
    private int Status;
    private String Message;
    private int RowsCounter;
    private T Data;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getRowsCounter() {
        return RowsCounter;
    }

    public void setRowsCounter(int rowsCounter) {
        RowsCounter = rowsCounter;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }


    /**
     * Only Message gets a value; Status and RowsCounter stay 0 and Data stays null until set.
     */
    public ResponseObject() {
        Message = "";
    }
}
