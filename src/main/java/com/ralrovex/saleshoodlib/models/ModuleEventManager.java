/*
 * Tracks position within a huddle's list of modules: the selected module id, the module currently
 * shown and optional learning-path event details, and can travel through Parcel.
 * currentModuleIndex locates currentModule in the list, while getNextModules steps from moduleId
 * to the following module, wrapping to the first, and createNextModuleEvent builds a new manager
 * aimed at that module. With the shorter constructor the learning-path fields stay at -1 and null,
 * which isEventOpenFromLearningPath reads as not opened from a learning path.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ModuleEventManager implements Parcelable {

    /**
     * -1 marks that no learning-path container is set; isEventOpenFromLearningPath checks for it.
     */
    private int learningPathContainerId = -1;
    private String eventName;
    private String eventType;
    private List<Module> modules;
    private int huddleId;
    private int moduleId;
    private boolean hasArchivedEvents;
    /**
     * Neither constructor sets this; it must be assigned through setCurrentModule before
     * currentModuleIndex runs on a non-empty list, since that method reads its id.
     */
    private Module currentModule;
    private String archivedMessage;
    private boolean canJoinPublicHuddle = false;

    public ModuleEventManager(int learningPathContainerId, String eventName, String eventType, List<Module> modules, int huddleId, int moduleId, boolean hasArchivedEvents, boolean canJoinPublicHuddle) {
        this.learningPathContainerId = learningPathContainerId;
        this.eventName = eventName;
        this.eventType = eventType;
        this.modules = modules;
        this.huddleId = huddleId;
        this.moduleId = moduleId;
        this.hasArchivedEvents = hasArchivedEvents;
        this.canJoinPublicHuddle = canJoinPublicHuddle;
    }

    public ModuleEventManager(List<Module> modules, int huddleId, int moduleId, boolean hasArchivedEvents, boolean canJoinPublicHuddle) {
        // Fills the learning-path container with -1 and the event name and type with null.
        this(-1, null, null, modules, huddleId, moduleId, hasArchivedEvents, canJoinPublicHuddle);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; currentModule and archivedMessage
     * travel through the parcel even though no constructor takes them.
     */
    protected ModuleEventManager(Parcel in) {
        learningPathContainerId = in.readInt();
        eventName = in.readString();
        eventType = in.readString();
        huddleId = in.readInt();
        moduleId = in.readInt();
        hasArchivedEvents = in.readByte() != 0;
        modules = in.createTypedArrayList(Module.CREATOR);
        currentModule = in.readParcelable(Module.class.getClassLoader());
        archivedMessage = in.readString();
        canJoinPublicHuddle = in.readByte() != 0;
    }

    public List<Module> getModules() {
        return modules;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleIdInString() {
        return String.valueOf(moduleId);
    }

    public int getHuddleId() {
        return huddleId;
    }

    public String getHuddleIdInString() {
        return String.valueOf(huddleId);
    }

    public boolean hasArchivedEvents() {
        return hasArchivedEvents;
    }

    public void setCurrentModule(Module currentModule) {
        this.currentModule = currentModule;
    }

    public int getLearningPathContainerId() {
        return learningPathContainerId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Module getCurrentModule() {
        return currentModule;
    }

    /**
     * Requires non-null modules, and a non-null currentModule when the list has entries. Matching
     * is by id: with ids 5, 8, 9 and current id 8 it returns 1, with current id 7 it returns 2,
     * and an empty list gives 0.
     */
    public int currentModuleIndex() {
        int index = 0;
        if (!modules.isEmpty()) {
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i).getId() == currentModule.getId()) {
                    return i;
                }
                // when no module matches, the last index is returned
                index = i;
            }
        }
        return index;
    }

    /**
     * Searches by moduleId, not by currentModule, so the two can disagree. With ids 5, 8, 9 and
     * moduleId 8 it returns module 9, with moduleId 9 it returns module 5; if moduleId is absent,
     * currentModule is returned as is, possibly null. modules must be non-null.
     */
    public Module getNextModules() {
        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            if (moduleId == module.getId()) {
                // if last module go forward and open first
                if (i == modules.size() - 1) {
                    return modules.get(0);
                }
                return modules.get(i + 1);
            }
        }
        return currentModule;
    }

    public ModuleEventManager createNextModuleEvent() {
        // The new manager shares the same modules list and event context but targets the next
        // module's id; its currentModule and archivedMessage start unset. This needs
        // getNextModules to return a non-null module.
        return new ModuleEventManager(learningPathContainerId, eventName, eventType, modules,
                                      huddleId, getNextModules().getId(), hasArchivedEvents, canJoinPublicHuddle);
    }

    public boolean haveMultipleModules() {
        // A null list or one with a single entry gives false.
        return modules != null && modules.size() > 1;
    }

    public static final Creator<ModuleEventManager> CREATOR = new Creator<ModuleEventManager>() {
        @Override
        public ModuleEventManager createFromParcel(Parcel in) {
            return new ModuleEventManager(in);
        }

        @Override
        public ModuleEventManager[] newArray(int size) {
            return new ModuleEventManager[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay in step with the read order of the Parcel constructor.
        parcel.writeInt(learningPathContainerId);
        parcel.writeString(eventName);
        parcel.writeString(eventType);
        parcel.writeInt(huddleId);
        parcel.writeInt(moduleId);
        parcel.writeInt(hasArchivedEvents ? 1 : 0);
        parcel.writeTypedList(modules);
        parcel.writeParcelable(currentModule, i);
        parcel.writeString(archivedMessage);
        parcel.writeByte((byte) (canJoinPublicHuddle ? 1 : 0));
    }

    public boolean isEventOpenFromLearningPath() {
        // Requires a non-empty name, a non-empty type and a container id other than -1 all at
        // once.
        return !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventType) && learningPathContainerId != -1;
    }

    public void setLearningPathContainerId(int learningPathContainerId) {
        this.learningPathContainerId = learningPathContainerId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHasArchivedEvents(boolean hasArchivedEvents) {
        this.hasArchivedEvents = hasArchivedEvents;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public boolean canJoinPublicHuddle() {
        return canJoinPublicHuddle;
    }

    public void setCanJoinPublicHuddle(boolean canJoinPublicHuddle) {
        this.canJoinPublicHuddle = canJoinPublicHuddle;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
}
