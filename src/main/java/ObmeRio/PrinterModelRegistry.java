/*
 * Answers model queries by checking whether the name followed by a comma occurs in one of several
 * comma-terminated strings fixed in the constructor. It also carries the flags that
 * BluetoothConnection and its other users share. The checks are plain substring tests, so a name
 * that ends an entry matches too: "TP801" becomes "TP801," and is found inside "HPRT TP801," in
 * supportedModelList. A null name turns into "null," and matches no list.
 */
package ObmeRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared busy, blocked and pending flags and comma-terminated model lists.
 * BluetoothConnection sets busy during each transfer. While blocked is set, readBytes and waiting
 * writes give up after about 3 s; read and write, which the status thread uses, do not wait.
 */
public final class PrinterModelRegistry {
    /**
     * Set true by BluetoothConnection just before each stream call and false after it, including
     * after a caught IOException or interrupt.
     */
    public boolean busy;
    /**
     * BluetoothConnection only reads this flag; whoever sets it must clear it again, or waiting
     * transfers keep returning -1 after their polling.
     */
    public boolean blocked;
    public boolean pending;
    private List modelNames;
    private List legacyModels;
    private String allModelList;
    private String mptModelList;
    private String mptCutterList;
    private String supportedModelList;
    private String restrictedModelList;
    private String serialModelList;
    private String typeOneList;
    private String flagList;
    private String mptShortList;
    public String lastModel;
    private String codeModelList;
    private String code1B76List;

    public PrinterModelRegistry() {
        this.busy = false;
        this.blocked = false;
        this.pending = false;
        this.modelNames = new ArrayList();
        this.legacyModels = new ArrayList();
        // Every entry, the last included, ends in a comma, which lets lookups append "," to the
        // name and still match the final entry.
        this.allModelList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,SMP-M240,SMP-M24L,SMP-L258,SMP-L380,PPTII-A,PPTII-UR,MPD2,MPT8,MPT-II,MPT-III,MPT58,MPT58-LV,MLP2,MLP2-LV,RG-LP58A,MPS-III,HPRT TP801,HPRT TP805,HPRT TP806,TP801 Printer,TP805 Printer,TP806 Printer,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,POS58A Printer,PPTII-A Printer,HPRT LPQ58,HPRT LPQ80,MPT-EII,SMP-M250,";
        this.mptModelList = "MPT-II,MPT-III,MPT58,MPT-EII,";
        this.mptCutterList = "MPT-II,MPT-III,MPT58,MTP8,MPT-EII,";
        this.supportedModelList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,SMP-M240,SMP-M24L,SMP-L258,SMP-L380,MPT-II,MPT-III,MPT58,MPT58-LV,MLP2,MLP2-LV,TP801 Printer,TP805 Printer,TP806 Printer,HPRT TP801,HPRT TP805,HPRT TP806,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,HPRT LPQ58,HPRT LPQ80,MPT-EII,SMP-M250,";
        this.restrictedModelList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,TP801 Printer,TP805 Printer,TP806 Printer,HPRT TP801,HPRT TP805,HPRT TP806,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,";
        this.serialModelList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,SMP-M240,SMP-M24L,SMP-L258,SMP-L380,MPT8,MPT-II,MPT-III,MPT58,MPT58-LV,MLP2,MLP2-LV,RG-LP58A,MPS-III,HPRT TP801,HPRT TP805,HPRT TP806,TP801 Printer,TP805 Printer,TP806 Printer,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,HPRT LPQ58,HPRT LPQ80,MPT-EII,SMP-M250,";
        this.typeOneList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,TP801 Printer,TP805 Printer,TP806 Printer,HPRT TP801,HPRT TP805,HPRT TP806,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,";
        this.flagList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,TP801 Printer,TP805 Printer,TP806 Printer,HPRT TP801,HPRT TP805,HPRT TP806,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,";
        this.mptShortList = "MPT-EII,SMP-M250,MPT-II,";
        this.lastModel = "";
        this.codeModelList = "DASCOM DT-210,DASCOM DT-230,SYNCROWN SMP-R381,SYNCROWN SMP-R385,SYNCROWN SMP-R386,TP801 Printer,TP805 Printer,TP806 Printer,HPRT TP801,HPRT TP805,HPRT TP806,POS80-A Printer,POS80-B Printer,POS80-C Printer,ELGIN i9,MLP2-LV,MPT-EII,";
        this.code1B76List = "MPT-II,MPT-III,";
        
        this.modelNames.add("DASCOM DT-210");
        this.modelNames.add("DASCOM DT-230");
        this.modelNames.add("SYNCROWN SMP-R381");
        this.modelNames.add("SYNCROWN SMP-R385");
        this.modelNames.add("SYNCROWN SMP-R386");
        this.modelNames.add("SMP-M240");
        this.modelNames.add("SMP-M24L");
        this.modelNames.add("SMP-M250");
        this.modelNames.add("SMP-L258");
        this.modelNames.add("SMP-L380");
        this.modelNames.add("PPTII-A");
        this.modelNames.add("PPTII-UR");
        this.modelNames.add("MPD2");
        this.modelNames.add("MPT8");
        this.modelNames.add("MPT-II");
        this.modelNames.add("MPT-EII");
        this.modelNames.add("MPT-III");
        this.modelNames.add("MPT58");
        this.modelNames.add("MPT58-LV");
        this.modelNames.add("MLP2");
        this.modelNames.add("MLP2-LV");
        this.modelNames.add("RG-LP58A");
        this.modelNames.add("MPS-III");
        this.modelNames.add("TP801 Printer");
        this.modelNames.add("TP805 Printer");
        this.modelNames.add("TP806 Printer");
        this.modelNames.add("HPRT TP801");
        this.modelNames.add("HPRT TP805");
        this.modelNames.add("HPRT TP806");
        this.modelNames.add("POS80-A Printer");
        this.modelNames.add("POS80-B Printer");
        this.modelNames.add("POS80-C Printer");
        this.modelNames.add("ELGIN i9");
        this.modelNames.add("POS58A Printer");
        this.modelNames.add("PPTII-A Printer");
        this.modelNames.add("HPRT LPQ58");
        this.modelNames.add("HPRT LPQ80");
        
        this.legacyModels.add("MPT-II");
        this.legacyModels.add("MPT-III");
        this.legacyModels.add("MPT8");
        this.legacyModels.add("MPT58");
        this.legacyModels.add("PPTII-A");
        this.legacyModels.add("MLP2");
        this.legacyModels.add("MPD2");
        this.legacyModels.add("MPS-III");
        this.legacyModels.add("TP801");
        this.legacyModels.add("TP805");
        this.legacyModels.add("TP806");
    }

    /**
     * True when name plus "," occurs in supportedModelList; for example "MPS-III" gives false,
     * since only "MPT-III," is listed.
     */
    public final boolean isSupportedModel(String modelName) {
        return this.supportedModelList.contains(modelName + ",");
    }

    /**
     * Tests restrictedModelList rather than the legacyModels list, so "MPT-II" gives false and
     * "ELGIN i9" gives true.
     */
    public final boolean isLegacyModel(String modelName) {
        return this.restrictedModelList.contains(modelName + ",");
    }

    /**
     * Concatenation turns a null name into "null,", which matches nothing here, so the null test
     * on the right is what makes null return true; any name in serialModelList also returns true.
     */
    public final boolean isUnknownModel(String modelName) {
        return this.serialModelList.contains(modelName + ",") || modelName == null;
    }

    /**
     * Returns 1 for members of typeOneList and 2 for everything else, null included.
     */
    public final int getModelType(String modelName) {
        return this.typeOneList.contains(modelName + ",") ? 1 : 2;
    }

    /**
     * flagList holds the same entries as typeOneList, so a name gets flag 22 exactly when
     * getModelType gives it 1, and 0 otherwise.
     */
    public final int getModelFlag(String modelName) {
        return this.flagList.contains(modelName + ",") ? 22 : 0;
    }

    /**
     * codeModelList is checked first. Only names missing from it but present in code1B76List, such
     * as "MPT-II" and "MPT-III", get "1B76"; every other name, null included, gets "1004".
     */
    public final String getModelCode(String modelName) {
        return this.codeModelList.contains(modelName + ",") ? "1004" : this.code1B76List.contains(modelName + ",") ? "1B76" : "1004";
    }
}
