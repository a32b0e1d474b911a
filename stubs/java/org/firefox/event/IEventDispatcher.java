// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// what an event source offers its listeners.
package org.firefox.event;

public interface IEventDispatcher {
    void AddEventListener(String type, ICallBack callBack);

    void RemoveEventListener(String type, ICallBack callBack);

    boolean HasEventListener(String type);

    void RemoveAllEventListener();

    void DispatchEvent(Event event);
}
