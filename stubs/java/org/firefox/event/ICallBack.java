// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// the callback that every event listener implements.
package org.firefox.event;

public interface ICallBack<T> {
    void CallBackFunction(T e);
}
