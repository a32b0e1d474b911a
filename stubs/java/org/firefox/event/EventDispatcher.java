// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// keeps the listeners of each event type and calls them when an event of that type is dispatched.
package org.firefox.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher implements IEventDispatcher {
    private final Map<String, List<ICallBack>> listeners = new HashMap<String, List<ICallBack>>();

    @Override
    public void AddEventListener(String type, ICallBack callBack) {
        List<ICallBack> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<ICallBack>();
            listeners.put(type, list);
        }
        if (!list.contains(callBack)) {
            list.add(callBack);
        }
    }

    @Override
    public void RemoveEventListener(String type, ICallBack callBack) {
        List<ICallBack> list = listeners.get(type);
        if (list != null) {
            list.remove(callBack);
        }
    }

    @Override
    public boolean HasEventListener(String type) {
        List<ICallBack> list = listeners.get(type);
        return list != null && !list.isEmpty();
    }

    @Override
    public void RemoveAllEventListener() {
        listeners.clear();
    }

    @Override
    public void DispatchEvent(Event event) {
        event.target = this;
        List<ICallBack> list = listeners.get(event.type);
        if (list == null) {
            return;
        }
        // 复制一份，监听者可以在回调中移除自己
        for (ICallBack callBack : new ArrayList<ICallBack>(list)) {
            callBack.CallBackFunction(event);
        }
    }
}
