package mx.talrolor.impulsa.utils;

/**
 * The poll server's answer. The app only needs to know that one came, so no field is read.
 */
public class Status {
}
