/*
 * Describes a module's prerequisite modules and their completion counts, mapped from JSON by Gson
 * field names.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrerequisiteModules {

    @SerializedName("moduleName")
    private String moduleName;

    @SerializedName("modules")
    private List<Module> modules;

    /**
     * Both counts default to zero, so an object that lacks them reads as fully completed.
     */
    @SerializedName("totalPrerequisiteModules")
    private int totalPreRequisites = 0;

    @SerializedName("completedPrerequisiteModules")
    private int completedPreRequisites = 0;

    public List<Module> getModules() {
        return modules;
    }

    public boolean hasPrerequisiteModules() {
        return (modules != null && modules.size() > 0);
    }

    public int getCompletedPreRequisites() {
        return completedPreRequisites;
    }

    public int getTotalPreRequisites() {
        return totalPreRequisites;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Compares only the counts: 2 of 3 gives false, and 0 of 0 gives true whatever the modules
     * list holds.
     */
    public boolean isCompletedAllPrerequisiteModules() {
        return completedPreRequisites == totalPreRequisites;
    }

}
