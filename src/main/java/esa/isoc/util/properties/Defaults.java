/*
 * Two key-value tables used by Settings. DEFAULT_PROPERTIES supplies fallback values that are
 * loaded before the properties file. MANDATORY_PROPERTIES lists keys that Settings.check requires.
 * The mandatory keys have no entries in the default table, so they must come from the properties
 * file, from putProperty, or, for import.scriptDir, from initProps.
 */
package esa.isoc.util.properties;

/**
 * Package-private interface; Settings implements it so it can refer to both tables by their simple
 * names.
 */
interface Defaults {

    /**
     * Each row is {key, example value}. Settings.check reads only the key column, so the second
     * column never becomes a property value there. import.scriptDir is always set by initProps
     * unless the scripts system property is present.
     */
    final static String[][] MANDATORY_PROPERTIES = {
        //DB
        {"db.host"            , "<database server>"},
        {"db.port"            , "1521"},
        {"db.sid"             , "<oracle sid>"},

        //File Depository
        {"fd.host"            , "fileserver.example"},
        {"fd.port"            , "1099"},

        //OMC filename
        {"isocx.orbit.filename"        , "orbita"},
        {"isocx.revno.filename"        , "revno"},
        {"isocx.eclip.filename"        , "eclip"},
        {"isocx.imdFilename"           , "inst_misalign_20050328.fits"},

        //FILES
        {"dir.basedir"        , "/isoc/data"},
        {"phs.psj.view.app"   , "/usr/bin/kghostview"},

        // vvv Specific config setting vvv
        {"isocx.omc.catalogueFilename", "/isoc/data/OMC/Catalogue/<omc filename here>"},
        {"pgt.propertiesFile"    , "<to be set using pgt.propertiesFile in core.properties>"},
        {"import.scriptDir"   , "scripts"},
        {"isocx.omc.psCommand", "/isoc/software/deliveries/omc/omc_ps"},
        { "POSCheckDirectory", "/isoc/software/master/isoc-core/scripts/posCheck"}
    };

    /**
     * Each row is {key, default}. initProps copies them into the Properties before loading the
     * file, so a key the file also defines ends up with the file's value. All values are strings;
     * getInt, getBool and getDouble parse them on request, for example "3" for db.maxTries.
     * getDirectory appends dir.* values directly to dir.basedir, which is why each starts with
     * "/".
     */
    final static String[][] DEFAULT_PROPERTIES = {
        //DEBUGGING
        {"development"        , "false"},
        {"logDebug"           , "false"},
        {"logError"           , "true"},
        {"logInfo"            , "true"},
        {"logWarning"         , "true"},
        {"logEvent"           , "true"},
        {"showSplash"         , "true"},
        {"splashTime"         , "60000"},
        {"confirmExit"        , "true"},
        {"confirmSave"        , "true"},
        {"memLog"             , "false"},
        {"memLogInterval"     , "10000"},
        {"forceGc"            , "true"},

        //SYSTEM
        {"system.preload.class.1", "nl.esa.estec.isoc.phs.db.ProposalDataModule"},
        {"log.target.db.type.debug", "false"},
        {"log.target.db.type.error", "false"},
        {"log.target.db.type.warning", "false"},
        {"log.target.db.type.event", "true"},

        {"log.target.db.impl", "nl.esa.estec.isoc.log.DatabaseLogger"},

        //FORWARDER.PRINT
        {"print.xCorrection", "65"},
        {"print.yCorrection", "-5"},
        {"print.xScaleCorrection", "0.98"},
        {"print.yScaleCorrection", "0.98"},

        //DB
        {"db.heartBeatInterval", "600000"},
        {"db.maxTries"        , "3"},
        {"db.driver"          , "oracle.jdbc.driver.OracleDriver"},
        {"db.url"             , "jdbc:oracle:thin:@"},
        {"db.daemonLogon"     , "false"},

        //TASKS
        {"task.default"       , "nl.esa.estec.isoc.system.SwitchBoard"},
        {"task.oss"           , "nl.esa.estec.isoc.oss.OssVersion"},
        {"task.omc"           , "nl.esa.estec.isocx.omc.OMCEditFrame"},
        {"task.splash"        , "nl.esa.estec.isoc.gui.SplashScreen"},
        {"task.starmap"       , "nl.esa.estec.isoc.starmap.StarmapFrame"},

        //GUI
        {"gui.lookAndFeel"    , "kunstoff"},
        {"gui.packFrame"      , "true"},
        {"isocx.ifts.source"  , "SAC"},

        //FILES
        {"dir.ecs"            , "/ECS"},
        {"dir.iasw"           , "/IASW"},
        {"dir.iop"            , "/IOP"},
        {"dir.ipd"            , "/LTP"},
        {"dir.mail"           , "/MAIL"},
        {"dir.mpmg"           , "/MPMG"},
        {"dir.ocs"            , "/OCS"},
        {"dir.opp"            , "/OPP"},
        {"dir.pad"            , "/PAD"},
        {"dir.pod"            , "/POD"},
        {"dir.pos"            , "/POS"},
        {"dir.pr"             , "/Submitted_Proposals"},
        {"dir.pg"             , "/Converted_Proposals"},
        {"dir.psf"            , "/PSF"},
        {"dir.psj"            , "/PSJ"},
        {"dir.tsf"            , "/TSF"},
        {"dir.ifts"           , "/IFTS"},
        {"dir.iodb"           , "/IODB"},
        {"dir.orbi"           , "/ORBI"},
        {"dir.omc"            , "/OMC"},
        {"dir.omcWork"        , "/OMC/Catalogue"},
        {"dir.imd"            , "/IMD"},

        // Built in CCS settings
        {"ccs.show.externalProcess"           , "true"},

        // FpImport defaults
        {"import.file.csf"    , "csf.txt"},
        {"import.file.css"    , "css.txt"},
        {"import.file.cca"    , "cca.txt"},
        {"import.file.ccs"    , "ccs.txt"},
        {"import.file.prf"    , "prf.txt"},
        {"import.file.prv"    , "prv.txt"},
        {"import.file.paf"    , "paf.txt"},
        {"import.file.pas"    , "pas.txt"},
        {"import.file.csp"    , "csp.txt"},
        {"import.file.vdf"    , "vdf.txt"},

        // POS check
        {"SuppressPOSCheck"   , "false"},

        // OSS
        {"oss.useThreads"       , "true"}
    };
}
