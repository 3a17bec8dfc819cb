/*
 * Event object for the huddle event home, whose type decides which payload fields carry meaning.
 * The factories set the type and fill only the fields that type uses: selectModule fills the
 * selected module and the open flag, selectModuleFromPreRequisite fills only the selected module,
 * showNextModuleEvent fills only the next module, and showNextEventDialogInstance fills none. A
 * receiver should test the type with the boolean checks before reading getNextModule,
 * getSelectedModule or shouldOpenModule. For types that do not fill those fields, the getters
 * return null or false.
 */
package com.ralrovex.saleshoodlib.models.eventBus;

import com.ralrovex.saleshoodlib.models.Module;

public class HuddleEventHomeEvent {

    /**
     * CLOSE_EVENT has no factory, so an event of that type can only come from the public
     * constructor.
     */
    public enum HuddleEventHomeEventType {
        SHOW_NEXT_EVENT_DIALOG,
        CLOSE_EVENT,
        SHOW_NEXT_MODULE,
        OPEN_MODULE,
        OPEN_MODULE_FROM_PRE_REQUISITE_EVENT
    }

    private HuddleEventHomeEventType huddleEventType;
    private Module selectedModule;
    private boolean openModule;
    private Module nextModule;

    public static HuddleEventHomeEvent showNextEventDialogInstance() {
        return new HuddleEventHomeEvent(HuddleEventHomeEventType.SHOW_NEXT_EVENT_DIALOG);
    }

    /**
     * Unlike the prerequisite variant, this factory also records whether the module should be
     * opened, which is read back through shouldOpenModule.
     */
    public static HuddleEventHomeEvent selectModule(Module selectedModule, boolean openModule) {
        HuddleEventHomeEvent homeEvent = new HuddleEventHomeEvent(HuddleEventHomeEventType.OPEN_MODULE);
        homeEvent.selectedModule = selectedModule;
        homeEvent.openModule = openModule;
        return homeEvent;
    }

    public static HuddleEventHomeEvent selectModuleFromPreRequisite(Module selectedModule) {
        HuddleEventHomeEvent homeEvent =  new HuddleEventHomeEvent(HuddleEventHomeEventType.OPEN_MODULE_FROM_PRE_REQUISITE_EVENT);
        homeEvent.selectedModule = selectedModule;
        return homeEvent;
    }

    public static HuddleEventHomeEvent showNextModuleEvent(Module module) {
        HuddleEventHomeEvent homeEvent = new HuddleEventHomeEvent(HuddleEventHomeEventType.SHOW_NEXT_MODULE);
        homeEvent.nextModule = module;
        return homeEvent;
    }

    public HuddleEventHomeEvent(HuddleEventHomeEventType huddleEventType) {
        this.huddleEventType = huddleEventType;
    }

    public boolean isShowNextEventDialogEvent() {
        return huddleEventType == HuddleEventHomeEventType.SHOW_NEXT_EVENT_DIALOG;
    }

    public boolean isCloseEventEvent() {
        return huddleEventType == HuddleEventHomeEventType.CLOSE_EVENT;
    }

    public boolean isOpenModuleEvent() {
        return huddleEventType == HuddleEventHomeEventType.OPEN_MODULE;
    }

    public boolean isOpenModuleEventFromPreRequisiteModule() {
        return huddleEventType == HuddleEventHomeEventType.OPEN_MODULE_FROM_PRE_REQUISITE_EVENT;
    }

    /**
     * This method shares its name with the static factory showNextModuleEvent(Module) and is told
     * apart from it only by taking no argument. It tests the type and does not build anything.
     */
    public boolean showNextModuleEvent() {
        return huddleEventType == HuddleEventHomeEventType.SHOW_NEXT_MODULE;
    }

    public Module getNextModule() {
        return nextModule;
    }

    public Module getSelectedModule() {
        return selectedModule;
    }

    public boolean shouldOpenModule() {
        return openModule;
    }

}
