package com.ixvono.gesicamobile.data.local.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingAsp;
import com.ixvono.gesicamobile.data.local.db.model.BillingEquipment;
import com.ixvono.gesicamobile.data.local.db.model.BillingMc;
import com.ixvono.gesicamobile.data.local.db.model.BillingPrice;
import com.ixvono.gesicamobile.data.local.db.model.BillingVe;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.local.db.model.Cri;
import com.ixvono.gesicamobile.data.local.db.model.Description;
import com.ixvono.gesicamobile.data.local.db.model.Designable;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.local.db.model.FieldRule;
import com.ixvono.gesicamobile.data.local.db.model.FlaggedAttachment;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.Message;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.form.FormField;
import com.ixvono.gesicamobile.data.remote.response.DateCount;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Gestionnaire des demandes dans la bdd.
 */
public class QueryHelper {

    /**
     * These are RuntimeExceptionDao, so their direct calls throw unchecked exceptions. The query
     * builders used below throw SQLException, which most methods wrap in RuntimeException.
     */
    public RuntimeExceptionDao<BillingAsp, Long> billingAspDao;
    public RuntimeExceptionDao<BillingMc, Long> billingMcDao;
    public RuntimeExceptionDao<BillingPrice, Long> billingPriceDao;
    public RuntimeExceptionDao<Description, Long> descriptionDao;
    public RuntimeExceptionDao<FieldContent, Long> fieldContentDao;
    public RuntimeExceptionDao<Intervention, Long> interventionDao;
    public RuntimeExceptionDao<Address, Long> addressDao;
    public RuntimeExceptionDao<Field, Long> fieldDao;
    public RuntimeExceptionDao<BillingVe, Long> billingVeDao;
    public RuntimeExceptionDao<FieldRule, Long> fieldRuleDao;
    public RuntimeExceptionDao<BillingEquipment, Long> billingEquipmentDao;
    public RuntimeExceptionDao<Cri, Long> criDao;
    private final RuntimeExceptionDao<User, Long> userDao;
    private final RuntimeExceptionDao<Attachment, Long> attachmentDao;
    public RuntimeExceptionDao<FlaggedAttachment, Long> flaggedAttachementDao;
    public RuntimeExceptionDao<Message, Long> messageDao;
    public RuntimeExceptionDao<Checkpoint, Long> checkpointDao;
    public RuntimeExceptionDao<InfoAlert, Long> infoAlertDao;

    /**
     * Asset folder holding the billing JSON files.
     */
    private static final String BILLINGS_PATH = "billings";

    /**
     * Indexed by VE type in getVeTypeDesignation.
     */
    final String[] veTypes;

    Context context;
    AttachmentHelper attachmentHelper;
    SharedPreferences prefs;

    /**
     * databaseHelper
     */
    DbHelper dbHelper;

    /**
     * Listes des dessignations des billings
     */
    private final Map<String, String> billingDesignations = new ArrayMap<>();

    /**
     * Listes des dessignations des FieldContent
     */
    private final Map<String, String> fieldContentDesignation = new ArrayMap<>();

    /**
     * Constructeur de la classe gérant la base de données.
     * @param context :
     * @param attachmentHelper :
     * @param prefs :
     * @param helper :
     */
    public QueryHelper(final Context context, final AttachmentHelper attachmentHelper,
                       final SharedPreferences prefs, final DbHelper helper){
        this.context = context;
        this.attachmentHelper = attachmentHelper;
        this.prefs = prefs;
        this.dbHelper = helper;

        // Récupérer les types de Ve
        veTypes = context.getResources().getStringArray(R.array.ve_types);

        // Construction des dao
        try {
            // All DAOs share the helper's connection source. Rethrowing is what lets the final
            // userDao and attachmentDao compile, since every path either assigns them or throws.
            this.billingAspDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), BillingAsp.class);
            this.billingMcDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), BillingMc.class);
            this.billingPriceDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), BillingPrice.class);
            this.descriptionDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Description.class);
            this.fieldContentDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), FieldContent.class);
            this.interventionDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Intervention.class);
            this.addressDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Address.class);
            this.fieldDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Field.class);
            this.billingVeDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), BillingVe.class);
            this.fieldRuleDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), FieldRule.class);
            this.billingEquipmentDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), BillingEquipment.class);
            this.criDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Cri.class);
            this.userDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), User.class);
            this.attachmentDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Attachment.class);
            this.flaggedAttachementDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), FlaggedAttachment.class);
            this.messageDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Message.class);
            this.checkpointDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), Checkpoint.class);
            this.infoAlertDao = RuntimeExceptionDao.createDao(
                    helper.getConnectionSource(), InfoAlert.class);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer le databaseHelper.
     * @return DbHelper :
     */
    public DbHelper getDbHelper() {
        return this.dbHelper;
    }

    /**
     * Créer une pj.
     * @param attachment :
     */
    public void createAttachment(final Attachment attachment) {
        // A null attachment is ignored without logging.
        if (attachment != null) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                    "createAttachment", attachment.getName());
            attachmentDao.create(attachment);
        }
    }

    /**
     * Supprimer les intervention.
     */
    public void dropInterventions() {
        // Clears every intervention-related table at once. Cris and fields are kept; reset drops
        // them separately.
        try {
            this.interventionDao.deleteBuilder().delete();
            this.descriptionDao.deleteBuilder().delete();
            this.attachmentDao.deleteBuilder().delete();
            this.flaggedAttachementDao.deleteBuilder().delete();
            this.addressDao.deleteBuilder().delete();
            this.messageDao.deleteBuilder().delete();
            this.checkpointDao.deleteBuilder().delete();
            this.infoAlertDao.deleteBuilder().delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les Cris.
     */
    public void dropCris() {
        try {
            this.criDao.deleteBuilder().delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les Fields.
     */
    public void dropFields() {
        try {
            // Fields, their contents and their rules are cleared together.
            this.fieldDao.deleteBuilder().delete();
            this.fieldContentDao.deleteBuilder().delete();
            this.fieldRuleDao.deleteBuilder().delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les Messages.
     */
    public void dropMessages() {
        try {
            this.messageDao.deleteBuilder().delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les Checkpoints.
     */
    public void dropCheckpoints() {
        try {
            this.checkpointDao.deleteBuilder().delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les Billings.
     * @param type :
     * @throws SQLException :
     */
    public void dropBillings(final int type) throws SQLException {
        // TYPE_VE clears both BillingPrice and BillingVe. Any value other than TYPE_ASP to TYPE_MC
        // clears all five billing tables.
        switch (type) {
            case Billing.TYPE_ASP:
                billingAspDao.deleteBuilder().delete();
                break;
            case Billing.TYPE_MATOS:
                billingEquipmentDao.deleteBuilder().delete();
                break;
            case Billing.TYPE_VE:
                billingPriceDao.deleteBuilder().delete();
                billingVeDao.deleteBuilder().delete();
                break;
            case Billing.TYPE_MC:
                billingMcDao.deleteBuilder().delete();
                break;
            default:
                billingAspDao.deleteBuilder().delete();
                billingEquipmentDao.deleteBuilder().delete();
                billingPriceDao.deleteBuilder().delete();
                billingVeDao.deleteBuilder().delete();
                billingMcDao.deleteBuilder().delete();
                break;
        }
    }

    /**
     * Récupérer l'intervention à partir de la bdd avec son OtId.
     * @param otId otId de l'intervention.
     * @return Intervention : l'intervention
     */
    public Intervention getIntervention(final int otId) {
        try {
            // Null when no intervention has this otId. With several, the first row the database
            // yields is returned.
            return this.interventionDao.queryBuilder()
                    .where()
                    .eq("otId", otId)
                    .queryForFirst();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer la synchronisation d'un onglet dans une intervention. Si "synchro" n'est pas trouvé
     * c'est que l'intervention n'a pas été lancé.
     * @param intervention :
     * @param formType :
     * @return int :
     */
    public int getSynchro(final Intervention intervention, final int formType) {
        try {
            // Si le formtype est égal à PJ, la méthode "getPJSynchro" est appelée
            // sinon l'onglet "synchro" dans le form type correspondant est sélectionné
            if(Constants.PJ == formType){
                // Form type PJ is the attachments tab. Its state comes from files and Attachment
                // rows, never from a Cri, so a synchro row for type PJ is not read here.
                return this.getPJSynchro(intervention);
            }
            else {
                Cri cri = this.criDao.queryBuilder()
                        .selectColumns("value")
                        .where()
                        .eq("otId", intervention.getOtId()).and()
                        .eq("name", "synchro").and()
                        .eq("formType", formType)
                        .queryForFirst();
                if (cri != null) {
                    // setSynchro writes this value with String.valueOf. A non-numeric value in
                    // this row would throw NumberFormatException.
                    return Integer.parseInt(cri.getValue());
                }
                else {
                    return SyncStates.NO_STATUS;
                }
            }
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Mettre à jour la synchronisation dans la DB d'un onglet dans une intervention.
     * @param intervention :
     * @param formType :
     * @param syncState :
     */
    public void setSynchro(final Intervention intervention, final int formType,
                           final int syncState) {
        // The database is changed before the in-memory SyncStates, so a SQLException leaves the
        // intervention's states as they were.
        try {
            //----------------------------------------
            // DB
            DeleteBuilder<Cri, Long> db = this.criDao.deleteBuilder();
            // Deleting first keeps at most one synchro row per OT and form type, whatever the
            // previous state was.
            db.where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("name", "synchro").and()
                    .eq("formType", formType);
            db.delete();

            //----------------------------------------
            // BE
            if (syncState != SyncStates.NO_STATUS) {
                // NO_STATUS is stored as the absence of a row, which getSynchro reads back as
                // NO_STATUS.
                Cri cri = new Cri();
                cri.setOtId(intervention.getOtId());
                cri.setName("synchro");
                cri.setFormType(formType);
                cri.setValue(String.valueOf(syncState));
                this.criDao.create(cri);
            }

            //----------------------------------------
            // FRONT
            intervention.getSyncStates().set(formType, syncState);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère les intervention de la bdd.
     * @return List<Intervention> :
     */
    public List<Intervention> getInterventions() {
        try {
            // Unlike the dated variant, this does not call setFlags, so the sync states of these
            // objects are not loaded.
            List<Intervention> inters = this.interventionDao.queryBuilder().query();
            GesicaMobileMonitor.update("Nb interventions", inters.size());

            return inters;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère les intervention de la bdd.
     * @return List<Intervention> :
     */
    public List<Intervention> getInterventions(final Date date) {
        try {
            // Ordering by hour then otId gives the flat order of the day. getInterventionPosInDay
            // must keep the same order so its index matches this list.
            List<Intervention> inters = this.interventionDao.queryBuilder()
                    .orderBy("hour", true)
                    .orderBy("otId", true)
                    .where()
                    .eq("date", Constants.DateFormater.format(date))
                    .query();
            this.setFlags(inters);

            return inters;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère la position de l'ot dans la journée en prenant en compte le tris à plat
     * par heure, puis par numéro.
     * @param intervention :
     * @return Int :
     */
    public int getInterventionPosInDay(final Intervention intervention) {
        try {
            List<Intervention> inters = this.interventionDao.queryBuilder()
                    .orderBy("hour", true)
                    .orderBy("otId", true)
                    .where()
                    .eq("date", intervention.getDate())
                    .query();
            this.setFlags(inters);

            // indexOf relies on Intervention.equals. It returns -1 when the intervention is not
            // among the rows for that date.
            return inters.indexOf(intervention);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retourne la liste des intervention "itcd".
     * @return Liste de toute les interventions "itcd".
     */
    public List<Intervention> getTodayItcdInterventions() {
        try {
            // Only rows whose date equals today's date, formatted by Constants.DateFormater, are
            // returned.
            return this.interventionDao.queryBuilder()
                    .orderBy("date", true)
                    .orderBy("hour", true)
                    .where()
                    .eq("itcd", "TCD").and()
                    .eq("date", Constants.DateFormater.format(new Date()))
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupére le nombre d'intervention "itcd".
     * @return Nombre TCD.
     */
    public long getItcdInterventionsCount() {
        try {
            // Counts TCD interventions on every stored date, not only today. The ordering has no
            // effect on a count.
            return this.interventionDao.queryBuilder()
                    .orderBy("date", true)
                    .orderBy("hour", true)
                    .where()
                    .eq("itcd", "TCD")
                    .countOf();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retourne le tableau des InfoAlert depuis la Bdd.
     * @return toutes les infoAlert.
     */
    public List<InfoAlert> getInfoAlerts() {
        try {
            // Reading the alerts first deletes those older than 5 days, so this getter writes to
            // the database.
            deletePassedInfoAlerts(5);
            return this.infoAlertDao.queryBuilder()
                    .orderBy("timestamp", true)
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer l'InfoAlert la plus récente.
     * @return InfoAlert
     */
    public InfoAlert getInfoAlertMoreRecent() {
        try {
            return this.infoAlertDao.queryBuilder()
                    .orderBy("timestamp", false)
                    .queryForFirst();
        } catch(SQLException ex) {
            // A SQLException yields an empty InfoAlert instead of an exception, while an empty
            // table yields null. Callers have to handle both.
            return new InfoAlert();
        }
    }

    /**
     * Supprimer les infoAlert antérieures au nombre de jours donné.
     */
    public void deletePassedInfoAlerts(final int daysBefore) throws SQLException {
        // The cutoff is now minus daysBefore calendar days. With 5, an alert stamped six days ago
        // is removed and one stamped four days ago is kept. Timestamps are compared as epoch
        // milliseconds.
        Date cutoff = DateUtils.addDays(new Date(), daysBefore * -1);
        DeleteBuilder<InfoAlert, Long> deleteBuilder = infoAlertDao.deleteBuilder();
        deleteBuilder.where().lt("timestamp", cutoff.getTime());
        deleteBuilder.delete();
    }

    /**
     * Récupere les Messages en fonction d'un intervention .
     * @param otId :
     * @return List<Message> :
     */
    public List<Message> getMessages(final int otId) {
        try {
            return this.messageDao.queryBuilder()
                    .orderBy("timestamp", true)
                    .where()
                    .eq("idOt", otId)
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtenir le nombre d'intervention avec un message non lu.
     * @return : Le nombre d'intervention avec un message non lu.
     */
    public long getUnreadMessageCount(){
        try {
            // This counts interventions, not messages. Each TCD intervention flagged unread counts
            // once, however many messages it has.
            return this.interventionDao.queryBuilder()
                    .orderBy("hour", true)
                    .orderBy("otId", true)
                    .where()
                    .eq("itcd", "TCD").and()
                    .eq("isItcdUnreadMessage", Boolean.TRUE)
                    .countOf();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Renvoi un message d'une OT, le premier par ordre de timestamp croissant.
     * @return : Le message.
     */
    public Message getOtLastMessage(final int otId) {
        try {
            // Ascending order means the earliest message is returned. The result is null when the
            // OT has none.
            return this.messageDao.queryBuilder()
                    .orderBy("timestamp", true)
                    .where()
                    .eq("idOt", otId)
                    .queryForFirst();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer les statuts de synchronisation d'un onglet.
     * @param ints :
     */
    public void setFlags(final List<Intervention> ints) {
        // Each intervention costs up to two queries plus the unsynchronized file check in
        // getPJSynchro.
        for (Intervention i : ints) {
            this.setFlags(i);
        }
    }

    /**
     * Récupérer les statuts de synchronisation d'un onglet
     * @param intervention :
     */
    public void setFlags(final Intervention intervention) {
        try {
            SyncStates syncStates = intervention.getSyncStates();
            // PJ
            syncStates.set(Constants.PJ, this.getPJSynchro(intervention));

            // FORMS
            // on recup les flags pour chaque onglet.
            List<Cri> flags = criDao.queryBuilder()
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("name", "synchro").and()
                    .in("formType",
                            Constants.CRI,
                            Constants.DIFI,
                            Constants.TC,
                            Constants.CRF,
                            Constants.CRE,
                            Constants.CRIC,
                            Constants.CVD
                    ).query();
            // Listed form types without a synchro row keep whatever SyncStates already held; they
            // are not reset to NO_STATUS. Form types outside the list, other than PJ, are left
            // untouched.
            for (Cri flag : flags) {
                syncStates.set(flag.getFormType(), Integer.parseInt(flag.getValue()));
            }
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Vérifier si des pj sont à télécharger.
     * @param intervention :
     * @return :
     */
    public int getPJSynchro(final Intervention intervention) {
        try {
            // Des fichiers non synchronisés existent
            File[] notSynchroFiles = attachmentHelper.getUnsynchronizedFiles(intervention);
            // Pending files on disk take priority and give NEEDED, even when every Attachment row
            // is marked synchronized.
            if (notSynchroFiles != null && notSynchroFiles.length > 0) {
                return SyncStates.NEEDED;
            }

            // Only the synchronize column is selected, so the other fields of these Attachment
            // objects are not filled.
            List<Attachment> attachments = this.attachmentDao.queryBuilder()
                    .selectColumns("synchronize")
                    .where()
                    .eq("intervention_id", intervention.getId())
                    .query();
            // The scale is NO_STATUS for no attachment at all, NEEDED for at least one pending, and
            // DONE for all synchronized. setFlags stores this same value at index PJ.
            if (attachments.isEmpty()) {
                return SyncStates.NO_STATUS;
            } else {
                for (Attachment att : attachments) {
                    if (!att.isSynchronize()) {
                        return SyncStates.NEEDED;
                    }
                }
                return SyncStates.DONE;
            }
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère les intervention groupées par interventions.
     * Même date, même OTG_ID, mais pas même OT_ID
     * @return List<Intervention> :
     */
    public List<Intervention> getGroupInterventions(final Intervention i) {
        try {
            // split takes a regular expression, so the pipe has to be escaped; a bare "|" would
            // split between every character. For otgId "101|102|103" and otId 102, the OTs 101 and
            // 103 on the same date are returned. OtgId must not be null.
            List<Intervention> groups = this.interventionDao.queryBuilder()
                    .orderBy("date", true)
                    .orderBy("hour", true)
                    .where()
                    .eq("date", i.getDate()).and()
                    .in("otId", i.getOtgId().split("\\|")).and()
                    .ne("otId", i.getOtId())
                    .query();
            this.setFlags(groups);

            return groups;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère les intervention identiques, même activitée, même date
     * et même nature (produit,equipement) mais OT_ID différent . par interventions.
     * @return List<Intervention> :
     */
    public List<Intervention> getSameInterventions(Intervention i) {
        try {
            List<Intervention> groups = this.interventionDao.queryBuilder()
                    .orderBy("date", true)
                    .orderBy("hour", true)
                    .where()
                    .eq("date", i.getDate()).and()
                    .eq("activity", i.getActivity()).and()
                    .eq("product", i.getProduct()).and()
                    .ne("otId", i.getOtId())
                    .query();
            this.setFlags(groups);

            return groups;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer les champs en fonction du type de form.
     * @param intervention :
     * @param formType :
     * @return List<Field> :
     */
    public List<Field> getFields(final Intervention intervention, final int formType) {
        try {
            Where<Field, Long> qb = this.fieldDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("formType", formType);
            List<String> excludes = intervention.getExcludedFields();
            // The notIn clause is added only when there is something to exclude. getExcludedFields
            // must not return null.
            if (!excludes.isEmpty()) {
                qb.and().notIn("name", excludes);
            }

            return qb.query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupère les valeurs des champs à partir d'un OT_ID dans des CRIS.
     * @param intervention l'intervention
     * @param formType type de form
     * @return Map<String, String> :
     */
    public Map<String, String> getFieldValues(final Intervention intervention,
                                              final int formType) {
        try {
            // Every row of the OT and form type is read, including the "synchro" row written by
            // setSynchro, so the map can hold a "synchro" key. When two rows share a name, the one
            // read last wins.
            List<Cri> criList = this.criDao.queryBuilder()
                    .selectColumns("name", "value")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", formType)
                    .query();
            Map<String, String> fieldValues = new ArrayMap<>(criList.size());
            for (Cri cri : criList) {
                fieldValues.put(cri.getName(), cri.getValue());
            }

            return fieldValues;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer la valeur d'un champ du CMI.
     * @param otId otId.
     * @param fieldName field name.
     * @param formType form type.
     * @return String :
     */
    public String getFieldValue(final int otId, final int formType, final String fieldName) {
        try {
            // Récupérer le Cri.
            Cri cri = this.criDao.queryBuilder()
                    .selectColumns("value")
                    .where()
                    .eq("otId", otId).and()
                    .eq("formType", formType).and()
                    .eq("name", fieldName)
                    .queryForFirst();

            // S'il existe, retourner la valeur sinon null.
            if(cri == null) {
                return null;
            }
            else {
                return cri.getValue();
            }

        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer la valeur d'un FieldCri d'un CMI donnés, à partir d'une liste de nom,
     * et récupère la première valeur non vide.
     * @param otId :L'OtId de l'intervention.
     * @param namesField a liste des noms de champs, classé du plus au moins prioritaire.
     * @return String : La value si le champ existe. sinon null.
     */
    public String getFirstValueFromCric(final int otId, final List<String> namesField) {
        String value = null;
        for (String nameField : namesField) {
            // Form type CRIC is fixed here. The loop stops at the first non-null value, so a stored
            // empty string counts as found. An empty name list gives null.
            value = this.getFieldValue(otId, Constants.CRIC, nameField);
            if (value != null) {
                break;
            }
        }
        return value;
    }

    /**
     * Test si un champ est "Read only".
     * L'écriture peut être possible, mais si le champ figure déjà dans la table des champs, alors
     * il faut interdire l'écriture au risque de le modifier la valeur fournie par le FIxml.
     * @param cri cri à tester.
     * @return boolean :
     */
    public boolean canWrite(final Cri cri) {
        try {
            // 1 - Récupération de la valeur du champ dans le CMI.
            Cri current = this.criDao.queryBuilder()
                    .selectColumns("value")
                    .where()
                    .eq("otId", cri.getOtId()).and()
                    .eq("formType", cri.getFormType()).and()
                    .eq("name", cri.getName())
                    .queryForFirst();

            // 2 - Vérifier si le champ existe dans la DB si oui il ne doit pas etre affiché sur le
            // front
            Field field = this.fieldDao.queryBuilder()
                    .where()
                    .eq("name", cri.getName())
                    .queryForFirst();

            // The Field lookup matches on name alone, across all form types. When such a Field
            // exists, the value is writable only while the OT has no Cri for it yet; once present,
            // it stays as provided.
            if (field != null) {
                // En lecture seule si le champ existe déjà sur le CMI.
                return current == null;
            }
            else {
                if (current != null) {
                    // Copying the id of the stored row onto the caller's Cri makes a later
                    // createOrUpdate overwrite that row instead of inserting a second one. This
                    // side effect only happens when no Field has this name.
                    cri.setId(current.getId());
                }
                return true;
            }
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Met à jour les Cri à partir des Fields.
     *
     * @param intervention :
     * @param formType :
     * @param fields :
     */
    public void saveForm(final Intervention intervention, final int formType,
                         final Collection<FormField> fields) {
        try {
            // All writes run through callBatchTasks. Any exception, checked or not, is rethrown
            // wrapped in a RuntimeException.
            this.criDao.callBatchTasks(
                    new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The changed flag is cleared right after each field is saved. If a save
                    // throws, fields already processed stay cleared and the later ones keep their
                    // flag.
                    for (FormField field : fields) {
                        saveField(intervention.getOtId(), formType, field.getName(),
                                field.getDatabaseValue());
                        field.setChanged(false);
                    }
                    return null;
                }
            });
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * enregistrer les champs.
     * @param intervention : l'intervention
     * @param formType : le type de formulaire
     * @param fields : les champs
     */
    public void saveForm(final Intervention intervention, final int formType,
                         final Map<String, String> fields) {
        try {
            this.criDao.callBatchTasks(
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (Map.Entry<String, String> field : fields.entrySet()) {
                                saveField(intervention.getOtId(), formType, field.getKey(),
                                        field.getValue());
                            }
                            return null;
                        }
                    });
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Enregistrer une valeur dans les Cris.
     *
     * @param otId otId :
     * @param formType formType :
     * @param name name :
     * @param val val :
     * @throws SQLException :
     */
    public void saveField(final int otId, final int formType,
                          final String name, final String val) throws SQLException {
        // The name is bound as a SelectArg, so names containing quotes can be looked up.
        Cri cri = this.criDao.queryForFirst(
                this.criDao.queryBuilder()
                        .where()
                        .eq("otId", otId).and()
                        .eq("formType", formType).and()
                        .eq("name", new SelectArg(name)).prepare());

        if (cri == null) {
            // Writes to field AM of form type CRI are logged with the caller's stack trace, both on
            // creation and on update.
            if(formType == Constants.CRI && "AM".equals(name)) {
                StringBuilder logText = new StringBuilder();
                logText.append("Create field CRI -> AM in bdd. Intervention : ");logText.append(otId);
                logText.append(" - Value : ");logText.append(val);logText.append("\n");
                logText.append(AndroidUtils.getStackTrace());
                GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, QueryHelper.class,
                        "saveField", logText.toString());
            }
            cri = new Cri();
            cri.setFormType(formType);
            cri.setName(name);
            cri.setOtId(otId);
        } else {
            if(formType == Constants.CRI && "AM".equals(name)) {
                StringBuilder logText = new StringBuilder();
                logText.append("Update field CRI -> AM in bdd. Intervention : ");logText.append(otId);
                logText.append(" - Value : ");logText.append(val);logText.append("\n");
                logText.append(AndroidUtils.getStackTrace());
                GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, QueryHelper.class,
                        "saveField", logText.toString());
            }
        }

        cri.setValue(val);
        // A new Cri has no id, so createOrUpdate inserts it; a found one keeps its id and is
        // updated. A null val is stored as null.
        this.criDao.createOrUpdate(cri);
    }

    /**
     * Renvoi si le formulaire DIFI de l'intervention est éléctronique.
     * @param intervention :
     * @return boolean :
     */
    public boolean isElectronicDIFI(final Intervention intervention) {
        try {
            // Any pairing matches: MO or WSMO set to EM or FX, for example WSMO set to FX.
            return this.criDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", Constants.DIFI).and()
                    .in("name", "MO", "WSMO").and()
                    .in("value", "EM", "FX")
                    .queryForFirst() != null;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retourner si l'intervention est une saisie de cartes des vannes.
     * @param intervention intervention
     * @return vrai si c'est une saisie de CVD.
     */
    public boolean isInputCVD(final Intervention intervention) {
        try {
            // Each in() has a single value, so it behaves like eq.
            return this.criDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", Constants.CVD).and()
                    .in("name", "SaisieCvd").and()
                    .in("value", "Oui")
                    .queryForFirst() != null;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retourner le VE de FI.
     * @param intervention intervention
     * @return veFi.
     */
    public String getVEFI(final Intervention intervention) {
        try {
            // There is no ordering. When both FVE and WSFVE exist, the row returned is whichever
            // the database yields first.
            Cri cri = this.criDao.queryBuilder()
                    .selectColumns("value")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", Constants.DIFI).and()
                    .in("name", "FVE", "WSFVE")
                    .queryForFirst();
            return cri == null ? null : cri.getValue();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Renvoi l'email du clientéle.
     * @param intervention :
     * @return String
     */
    public String getEmailDIFI(final Intervention intervention) {
        try {
            // Same as getVEFI: with both EM and WSEM present, the row returned is whichever the
            // database yields first.
            Cri cri = this.criDao.queryBuilder()
                    .selectColumns("value")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", Constants.DIFI).and()
                    .in("name", "EM", "WSEM")
                    .queryForFirst();
            return cri == null ? null : cri.getValue();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Renvoi si le formulaire CRF du chantier de l'intervention est éléctronique.
     * @param intervention :
     * @return Boolean :
     */
    public boolean isElectronicCRF(final Intervention intervention) {
        try {
            Cri cri = this.criDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", Constants.CRF).and()
                    .eq("name", "ISFC").and()
                    .eq("value", "Oui")
                    .queryForFirst();

            // Si l'on retrouve un cri avec ISFC = Oui, alors le formulaire est éléctronique
            // donc retourner vrai.
            return cri != null;
        } catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Vérifier si l'onglet provisionel a bien été envoyé.
     * @param intervention :
     * @return boolean : vrai si l'onglet provisionnel a été envoyé sinon faux.
     */
    public boolean isSendCVD(final Intervention intervention) {
        // Sent means SaisieCvd is "Oui" on form CVD and that form's synchro row holds DONE.
        return isSendForm(intervention, Constants.CVD, "SaisieCvd");
    }

    /**
     * Vérifier si un form a bien été envoyé.
     * @param intervention :
     * @param formType :
     * @param nameFields :
     * @return boolean : vrai si le formulaire a été envoyé sinon faux.
     */
    private boolean isSendForm(final Intervention intervention,
                               final int formType, final String nameFields) {
        try {
            // Both rows must exist. A form marked "Oui" but not yet at state DONE is reported as
            // not sent.
            Cri cri1 = this.criDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", formType).and()
                    .eq("name", nameFields).and()
                    .eq("value", "Oui")
                    .queryForFirst();

            // setSynchro stores the state as text. The value DONE here targets the row it writes
            // for state DONE.
            Cri cri2 = this.criDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("otId", intervention.getOtId()).and()
                    .eq("formType", formType).and()
                    .eq("name", "synchro").and()
                    .eq("value", SyncStates.DONE)
                    .queryForFirst();

            // Le champ de saisie vaut "Oui" et le formulaire est synchronisé (synchro = 2).
            return cri1 != null && cri2 != null;
        } catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Récupérer le champ correspondant au nom.
     *
     * @param formField :
     * @return List<FieldRule> :
     */
    public List<FieldRule> getFieldRules(final FormField formField) {
        try {
            return this.fieldRuleDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("name", formField.getName())
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer le contenu d'un champ.
     * @param name :
     * @return List<FieldContent> :
     */
    public List<FieldContent> getFieldContents(final String name) {
        try {
            return this.fieldContentDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("name", name)
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer le contenu d'un champ filtré par codes.
     * @param name :
     * @param filtered :
     * @return List<FieldContent> :
     */
    public List<FieldContent> getFieldContentsFiltered(final String name, final String... filtered) {
        try {
            // A null or empty filtered argument adds no code filter, so every content of the field
            // is returned.
            Where<FieldContent, Long> where = this.fieldContentDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("name", name);

            // Si l'attribut field à renseigner alors filtre.
            if (filtered != null && filtered.length > 0) {
                where.and().in("code", filtered);
            }
            return where.query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer le contenu d'un champ en fonction de ses valeurs parentes.
     * @param name :
     * @param parentValues :
     * @return List<FieldContent> :
     */
    public List<FieldContent> getFieldContents(final String name, final String parentValues) {
        try {
            // Génère les codes parents selon tous les modèles possibles.
            final List<Object> parentRuleCodes = new ArrayList<Object>();
            // The "?" code is always a candidate, so rules whose parentCode is "?" apply whatever
            // the parent value is. An empty or null parent value yields only this code.
            parentRuleCodes.add("?");

            // Si vide pas de correspondance.
            if (!TextUtils.isEmpty(parentValues)) {
                // Candidates are the exact parent value, then "*", then wildcard suffixes. For
                // "A-B-C" the list is "?", "A-B-C", "*", "*-C", "*-B-C", "*-A-B-C".
                parentRuleCodes.add(parentValues);

                // '*' remplace une partie.
                String[] values = parentValues.split("-", -1);
                if (values.length > 0) {
                    // The limit of -1 keeps trailing empty parts, so "A-" splits into ["A", ""].
                    // The plain "*" is added only when the last part is not empty, so "A-" gives
                    // "?", "A-", "*-", "*-A-".
                    if (!TextUtils.isEmpty(values[values.length - 1])) {
                        parentRuleCodes.add("*");
                    }

                    // Autres possibilités de correspondance.
                    StringBuilder prefix = new StringBuilder();
                    // Each pass prepends one more part, so suffixes grow from the last part to the
                    // whole value, each led by "*".
                    for (int i = values.length - 1; i >= 0; i--) {
                        prefix.insert(0, "-" + values[i]);
                        parentRuleCodes.add("*" + prefix);
                    }
                }
            }

            // Récupérer les codes enfants compatibles
            List<FieldRule> fieldRules = this.fieldRuleDao.queryBuilder()
                    .where()
                    .eq("name", name).and()
                    .in("parentCode", parentRuleCodes)
                    .query();

            // Sélectionner le contenu des enfants
            List<FieldContent> fieldContents = this.fieldContentDao.queryBuilder()
                    .orderBy("id", true)
                    .where()
                    .eq("name", name)
                    .query();

            // Ne conserver que le contenu correspondant aux règles.
            List<FieldContent> result = new ArrayList<FieldContent>();
            // The outer loop keeps the contents in id order. A content is added once per matching
            // rule, so one matched by both a "*" rule and its own code is added twice.
            for (FieldContent fieldContent : fieldContents) {
                for (FieldRule fieldRule : fieldRules) {
                    String ruleCode = fieldRule.getCode();
                    // A rule code "*" accepts every content of the field. Any other rule code must
                    // equal the content code exactly.
                    if ("*".equals(ruleCode) || ruleCode.equals(fieldContent.getCode())) {
                        result.add(fieldContent);
                    }
                }
            }

            return result;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtenir le dao du type de prestation.
     * @param billingType billingType.
     * @return bdd.
     */
    public RuntimeExceptionDao<? extends Billing, Long> getBillingDao(final int billingType) {
        // Billing types are TYPE_ASP BillingAsp, TYPE_MATOS BillingEquipment, TYPE_VE BillingVe
        // and TYPE_MC BillingMc; any other value throws. dropBillings uses the same types, and
        // its TYPE_VE also clears BillingPrice.
        switch(billingType) {
            case Billing.TYPE_ASP : return this.billingAspDao;
            case Billing.TYPE_MATOS : return this.billingEquipmentDao;
            case Billing.TYPE_VE : return this.billingVeDao;
            case Billing.TYPE_MC : return this.billingMcDao;
            default:
                throw new UnsupportedOperationException("Unhandled billing type " + billingType);
        }
    }

    /**
     * Get a Billing.
     * @param billingType :
     * @param code :
     * @return Billing :
     */
    @SuppressWarnings("unchecked")
    public Billing getBilling(final int billingType, final String code) {
        try {
            // avec le dao
            RuntimeExceptionDao<Billing, Long> dao =
                    (RuntimeExceptionDao<Billing, Long>) getBillingDao(billingType);
            // The cast lets a typed query be built from the wildcard DAO. Billing tables are
            // ordered on "_id", so when a code appears more than once, the lowest _id wins.
            PreparedQuery<Billing> qb = dao.queryBuilder()
                    .orderBy("_id", true)
                    .where()
                    .eq("code", new SelectArg(code))
                    .prepare();
            return dao.queryForFirst(qb);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtenir une liste des prestations.
     * @param billingType product, service...
     * @return AndroidDatabaseResults :
     */
    public AndroidDatabaseResults getBillings(final int billingType) {
        try {
            RuntimeExceptionDao<? extends Billing, Long> dao = getBillingDao(billingType);
            // The iterator is not closed here. The returned results hold its database cursor, so
            // the caller has to close them when done.
            return (AndroidDatabaseResults) dao.queryBuilder()
                    .orderBy("code", true)
                    .iterator()
                    .getRawResults();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer la prestation.
     * @param billingType billingType :
     * @param code code :
     */
    public void deleteBilling(final int billingType, final String code) {
        try {
            RuntimeExceptionDao<? extends Billing, Long> dao = getBillingDao(billingType);
            DeleteBuilder<? extends Billing, Long> deleteStatement = dao.deleteBuilder();
            deleteStatement.where().eq("code", code);
            deleteStatement.delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Get a FieldContent.
     * @param name :
     * @param code :
     * @return FieldContent :
     */
    public FieldContent getFieldContent(final String name, final String code) {
        try {
            PreparedQuery<FieldContent> query = this.fieldContentDao.queryBuilder()
                    .where()
                    .eq("name", new SelectArg(name)).and()
                    .eq("code", new SelectArg(code))
                    .prepare();
            return this.fieldContentDao.queryForFirst(query);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer le prix TTC d'un VE pour une zone.
     * @param code code :
     * @param zone zone :
     * @return double:
     */
    public double getTaxIncludedPrice(final String code, final int zone) {
        try {
            PreparedQuery<BillingVe> query = this.billingVeDao.queryBuilder()
                    .where()
                    .eq("code", new SelectArg(code))
                    .prepare();
            BillingVe ve = this.billingVeDao.queryForFirst(query);
            // An unknown code gives a price of 0 instead of an error.
            return ve == null ? 0 : ve.getTaxIncludedPrice(zone);
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Get a List of Date and intervention count.
     * @return List<DateCount> :
     */
    public List<DateCount> getInterventionDateCounts() {
        try {
            //----------------------------------------------------------------------------
            // On supprime les interventions de la veille et antérieures
            Date today = new Date();
            String todayStr = Constants.DateFormater.format(today);

            // Intervention rows dated before today are deleted as a side effect of this read. The
            // comparison is between formatted date strings. Only Intervention rows go; their
            // addresses, attachments and descriptions are left.
            DeleteBuilder<Intervention, Long> clean = this.interventionDao.deleteBuilder();
            clean.where().lt("date", todayStr);
            clean.delete();

            //----------------------------------------------------------------------------
            // On regroupe les interventions restantes par date
            List<DateCount> dateCounts = new ArrayList<DateCount>();

            // Obtenir un QueryBuilder de la table intervention.
            QueryBuilder<Intervention, Long> qb = interventionDao.queryBuilder();

            // Ajouter la colonne date, pour récupérer toutes les dates.
            qb.selectRaw("date", "count(1)");

            // Ajouter la colonne date, pour grouper toutes les dates.
            qb.groupBy("date");

            // Ajouter le tris ascendant.
            qb.orderBy("date", true);

            // Exécuter la requête.
            GenericRawResults<String[]> rawResults = qb.queryRaw();

            // Each raw row is [date, count]. A row whose date does not parse is skipped with a
            // printed stack trace, and the other rows are still returned.
            for (String[] resultArray: rawResults) {
                // Récupérer le résultat de la requète, format=("date", "nombre d'interventions")
                try {
                    DateCount dateCount = new DateCount(
                            Constants.DateFormater.parse(resultArray[0]), Integer.parseInt(resultArray[1])
                    );
                    dateCounts.add(dateCount);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return dateCounts;
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtenir les PJ de l'intervention.
     * @param inter :
     * @return Liste de PJ.
     */
    public List<Attachment> getAttachments(final Intervention inter) {
        try {
            // There is no ordering, so attachments come in the database's order.
            return this.attachmentDao.queryBuilder()
                    .where().eq("intervention_id", inter.getId()).query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer les Pj invalides.
     * @param path chemin du fichier
     * @return List<FlaggedAttachment> :
     */
    private List<FlaggedAttachment> getFlaggedAttachementsByPath(final String path) {
        try {
            return this.flaggedAttachementDao.queryBuilder()
                    .where()
                    .eq("path", StringEscapeUtils.escapeSql(path))
                    .query();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Tester si un fichier est marqué invalide.
     * @param file file :
     * @return boolean :
     */
    public boolean isFlaggedAttachmentFile(final File file) {
        // The file counts as flagged as soon as one FlaggedAttachment row has its path.
        return getFlaggedAttachementsByPath(file.getPath()).size() > 0;
    }

    /**
     * Supprimer les PJ invalides.
     * @param file file
     */
    public void removeFlaggedAttachementsByFile(final File file) {
        List<FlaggedAttachment> attachments = getFlaggedAttachementsByPath(file.getPath());
        if(attachments.size() > 0) {
            this.flaggedAttachementDao.delete(attachments);
        }
    }

    /**
     * Marquer un fichier comme invalide.
     * @param file :
     */
    public void createFlaggedAttachement(final File file) {
        // The existence check means repeated calls for one path add a single row.
        if(isFlaggedAttachmentFile(file)) {
            // Le fichier a déjà été flaggé, ne rien faire.
            return;
        }
        FlaggedAttachment flaggedAttachment = new FlaggedAttachment(file.getPath());
        this.flaggedAttachementDao.create(flaggedAttachment);
    }

    /**
     * Créer ou mettre à jour une pj.
     * @param attachment :
     */
    public void createOrUpdateAttachment(final Attachment attachment) {
        // A null attachment is ignored without logging.
        if (attachment != null) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                    "createOrUpdateAttachment", attachment.getName());
            attachmentDao.createOrUpdate(attachment);
        }
    }

    /**
     * Récupérer la désignation d'un billing
     *
     * @param billingType :
     * @param billingCode :
     * @return String :
     */
    public String getBillingDesignation(final int billingType, final String billingCode) {
        // The cache key joins type and code with a dash, so type 2 and code "V12" give "2-V12".
        // Entries are never evicted: a designation read before billings are reinjected is kept for
        // this instance's lifetime.
        String key = String.format("%d-%s", billingType, billingCode);
        String designation = billingDesignations.get(key);
        // A missing billing is cached as null, which get cannot tell from an absent key, so misses
        // are queried again on every call.
        if (designation == null) {
            Designable billing = getBilling(billingType, billingCode);
            designation = billing == null ? null : billing.getDesignation();
            billingDesignations.put(key, designation);
        }

        return designation;
    }

    /**
     * Récupérer la désignation d'un fieldContent
     *
     * @param fieldName :
     * @param fieldCode :
     * @return String :
     */
    public String getFieldContentDesignation(final String fieldName, final String fieldCode) {
        // Same caching as getBillingDesignation, keyed on the name followed directly by the code.
        String key = fieldName + fieldCode;
        String designation = fieldContentDesignation.get(key);
        if (designation == null) {
            FieldContent fieldContent = getFieldContent(fieldName, fieldCode);
            designation = fieldContent == null ? null : fieldContent.getDesignation();
            fieldContentDesignation.put(key, designation);
        }

        return designation;
    }

    /**
     * Retrouver le type de VE.
     * @param veType veType :
     * @return String :
     */
    public String getVeTypeDesignation(final int veType) {
        // veType indexes the ve_types resource array directly. A value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return this.veTypes[veType];
    }

    /**
     * Vider la db et réinjecter les paramètes.
     */
    public void reset() {
        // The steps run in order without a transaction. If one fails, the earlier steps stay done
        // and the error is rethrown wrapped.
        try {
            // Vider les tables
            this.dropCris();
            this.dropFields();
            this.dropInterventions();
            this.dropCheckpoints();
            this.dropMessages();
            // TYPE_ASP clears only BillingAsp. The equipment table is emptied by
            // injectBillingsEquipments just before it writes.
            this.dropBillings(Billing.TYPE_ASP);

            // Réinjecter les prestations
            this.injectBillingsEquipments().toBlocking().first();

            // Réinitialiser la date de synchronisation
            User user = getUser();
            // -1 is the value a newly created user starts with, and the user is saved only when it
            // differs. getUser creates the row if none exists.
            if (user.getLastUpdate() != -1L) {
                user.setLastUpdate(-1L);
                saveUser(user);
            }

            // Supprimer les fichiers associées aux intervention
            this.attachmentHelper.removeAll();
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    //---------------------------------------------------------------------------------------------
    // BILLING
    /**
     * Vérifier si des matériels sont présents en base.
     */
    public boolean hasBillingsEquipments() {
        // This returns true once at least one BillingEquipment row exists.
        return this.billingEquipmentDao.countOf() > 0;
    }

    /**
     * Injector les materiels.
     */
    public Observable<Void> injectBillingsEquipments() {
        // Nothing runs until subscription, and the work then runs on the subscribing thread; reset
        // blocks on it. A single null item is emitted.
        return Observable.just(new ObjectMapper())
                .map(new Func1<ObjectMapper, Void>() {
                    @Override
                    public Void call(ObjectMapper json) {
                        try {
                            String name = "materiel.json";
                            String path = BILLINGS_PATH + "/" + name;
                            InputStream is = context.getAssets().open(path);
                            // The asset is parsed before the delete, so a missing or malformed
                            // file leaves the existing rows in place.
                            final BillingEquipment.List billings = json
                                    .readValue(is, BillingEquipment.List.class);

                            // Supprimer les données existantes en base
                            billingEquipmentDao.deleteBuilder().delete();

                            // Ecrire en base les nouvelles données.
                            billingEquipmentDao.callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    for (BillingEquipment b : billings) {
                                        billingEquipmentDao.createOrUpdate(b);
                                    }
                                    return null;
                                }});

                            is.close();
                        } catch(Exception ex) {
                            throw new RuntimeException(ex);
                        }

                        return null;
                    }});
    }

    //---------------------------------------------------------------------------------------------
    // BILLING_PRICE
    /**
     * Vider puis injecter les VE et leurs prix.
     * @param billings :
     */
    public void truncateAndInjectBillingsVe(final BillingVe.List billings) {
        // A null or empty list returns early and keeps the current VE and price data.
        if (billings == null || billings.isEmpty()) {
            return;
        }

        try {
            // Prices are emptied before the VEs they point to. During the refill, each VE is
            // written before its own prices.
            TransactionManager.callInTransaction(
                    this.billingVeDao.getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Supprimer les données existantes en base
                            truncate(billingPriceDao);
                            truncate(billingVeDao);

                            try {
                                // Ecrire en base les nouvelles données.
                                for (BillingVe b : billings) {
                                    billingVeDao.createOrUpdate(b);

                                    // Mettre à jour les prix
                                    if (b.getPrices() != null) {
                                        for (BillingPrice p : b.getPrices()) {
                                            // Each price is linked to its VE only after that VE
                                            // has been stored.
                                            p.setVe(b);
                                            billingPriceDao.createOrUpdate(p);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Errors while writing are logged and not rethrown, so the
                                // transaction still commits. The tables stay truncated and keep
                                // only the rows written before the failure.
                                GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2684,
                                        QueryHelper.class, "truncateAndInjectBillingsVe", ex);
                            }

                            return null;
                        }
                    });
        } catch(SQLException ex) {
            // A failure of the transaction itself is only logged; the caller gets no exception.
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2684, QueryHelper.class,
                    "truncateAndInjectBillingsVe", ex);
        }
    }

    //---------------------------------------------------------------------------------------------
    // USER
    /**
     * L'utilisateur est-t-il identifier ?
     * @return boolean :
     */
    public boolean hasLoggedUser() {
        User user = findUser();

        // Logged in means a user row exists with both IMEI and license non-empty. A user created
        // from empty preferences does not count.
        return  user != null &&
                !TextUtils.isEmpty(user.getImei()) &&
                !TextUtils.isEmpty(user.getLicense());
    }

    /**
     * Obtenir l'utilisateur.
     * @return User :
     */
    public User getUser() {
        User user = findUser();
        // On first access the user is built from preferences and stored, with lastUpdate -1
        // meaning no synchronization date yet. License and IMEI can be null here.
        if (user == null) {
            user = new User();
            user.setLastUpdate(-1L);

            user.setLicense(prefs.getString("license", null));
            user.setImei(prefs.getString("imei", null));
            user.setOtSection(prefs.getBoolean("geoloc", false));

            userDao.create(user);
        }

        return user;
    }

    /**
     * Trouver l'utilisateur.
     * @return User :
     */
    private User findUser() {
        try {
            // There is no ordering. Only the first row of the user table is ever used.
            return userDao.queryBuilder().queryForFirst();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sauvegarder l'utilsateur.
     * @param user :
     */
    public void saveUser(final User user) {
        // update needs a stored row with an id, such as the one getUser creates.
        userDao.update(user);
    }

    /**
     * Supprimer l'utilsateur.
     * @throws SQLException :
     */
    public void dropUser() throws SQLException {
        userDao.deleteBuilder().delete();
    }

    //---------------------------------------------------------------------------------------------
    // Misc
    /**
     * trouver un attachment à partir de l'intervention et de son nom
     *
     * @param i :
     * @param filename :
     * @return Attachment :
     */
    public Attachment findAttachment(final Intervention i, final String filename) {
        Attachment result = null;
        // A null filename is logged and gives null without running any query.
        if (filename == null) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                    "findAttachment", "Filename null");
            return result;
        }
        try {
            // Détection d'une apostrophe (') dans le nom de fichier
            // -> si c'est le cas, requête brute avec le nom passé en argument.
            if(filename.contains("'")) {
                // Exemple -> SELECT * FROM attachment
                // WHERE intervention_id = 47531
                // AND name = ?
                // LIMIT 1
                String sqlRequest = "SELECT * FROM attachment WHERE intervention_id = " + i.getId()
                        + " AND name = ? LIMIT 1";
                // Names containing an apostrophe go through a raw query with the name bound as an
                // argument. The numeric intervention id is concatenated into the SQL.
                GenericRawResults<String[]> results =
                        attachmentDao.queryRaw(sqlRequest, filename);
                GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                        "findAttachment",
                        "Query : " + sqlRequest + " - Results : " + results.getResults().size());
                result = attachmentDao.getRawRowMapper()
                        .mapRow(results.getColumnNames(), results.getFirstResult());
            } else {
                Where<Attachment, Long> where = this.attachmentDao.queryBuilder()
                        .where()
                        .eq("name", filename).and()
                        .eq("intervention_id", i.getId());
                GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                        "findAttachment", "Where : " + where);
                result = where.queryForFirst();
            }
        } catch (Exception e) {
            // Any failure is logged and gives null, the same result as no match.
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                    "findAttachment", e);
        }
        return result;
    }

    /**
     * Loguer la table Attachment entierement pour debugger.
     */
    public void logTableAttachment() {
        try {
            GenericRawResults<String[]> attachments = attachmentDao.queryBuilder().queryRaw();
            List<String[]> resultArrayList = attachments.getResults();
            for (String[] result : resultArrayList) {
                // Format : (id      , name           , synchronize, path           , INTERVENTION_Id)
                // result = ("28723",  "CM10012-3.JPG", "false"    , "60147504.pdf", "60147504")
                GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                        "logTableAttachment", StringUtils.join(result, ", "));
            }
        } catch (SQLException e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                    "logTableAttachment", e);
            e.printStackTrace();
        }
    }

    /**
     * Supprimer les interventions en fonctions de leur status.
     */
    public void deleteInterventionsStatus(final int status) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                "deleteInterventionsStatus", "Status : " + status);
        try {
            // Dependencies are deleted while the interventions still exist, because each address
            // list is read from the loaded intervention. Deleting the interventions first would
            // lose those ids.
            for (Intervention i : this.interventionDao.queryBuilder()
                    .where()
                    .eq("status", status)
                    .query()) {
                dropInterventionDeps(i);
            }

            //----------------------------------------------------------------------------
            // On supprime les interventions
            DeleteBuilder<Intervention, Long> clean = this.interventionDao.deleteBuilder();
            clean.where()
                    .eq("status", status);
            // The same status filter is used for the read and the delete, so exactly the rows
            // whose dependencies were dropped are removed.
            clean.delete();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Supprimer les addresse, attachment et description d'une intervention.
     *
     * @param i :
     * @throws SQLException :
     */
    public void dropInterventionDeps(final Intervention i) throws SQLException {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, QueryHelper.class,
                "dropInterventionDeps", "Intervention : " + i.getId() + " - " + i.getOtId());

        // Null entries in the intervention's address collection are skipped.
        final List<Integer> addressIds = new ArrayList<>();
        for (Address address : i.getAddresses()) {
            if (address != null) {
                addressIds.add(address.getId());
            }
        }
        // Only addresses, attachments and descriptions are removed here. The OT's Cris, messages
        // and checkpoints stay.
        DeleteBuilder<Address, Long> address = this.addressDao.deleteBuilder();
        address.where().in("id", addressIds);
        address.delete();

        DeleteBuilder<Attachment, Long> attachment = this.attachmentDao.deleteBuilder();
        attachment.where().eq("intervention_id", i.getId());
        attachment.delete();

        DeleteBuilder<Description, Long> description = this.descriptionDao.deleteBuilder();
        description.where().eq("intervention_id", i.getId());
        description.delete();
    }

    /**
     * Modifier les Status des Interventions
     */
    public void updateInterventionsStatus(final int status) {
        try {
            // There is no where clause, so every intervention in the table gets the new status.
            UpdateBuilder<Intervention, Long> update = this.interventionDao.updateBuilder();

            // Modifier les Status des interventions.
            update.updateColumnValue("status", status);

            // Exécuter la requête de modification.
            update.update();
        } catch(SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Récupérer les checkpoints associés à une OT.
     * @param idOt numéro de l'OT associé aux checkpoints.
     * @return les checkpoints associés à l'OT.
     */
    public List<Checkpoint> getCheckpoints(final int idOt) {
        // Returns null on a SQLException, but an empty list when the OT has no checkpoints.
        List<Checkpoint> checkpoints = null;
        try {
            checkpoints = checkpointDao.queryBuilder().where()
                    .eq("idOt", idOt).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return checkpoints;
    }

    /**
     * Récupérer un checkpoint particulier associé à une OT.
     * @param idOt numéro de l'OT associé au checkpoint.
     * @param codePointControle code du checkpoint de controle.
     * @return le checkpoint recherché.
     */
    public Checkpoint getCheckpoint(final int idOt, final String codePointControle) {
        // The result is null both when no checkpoint matches and on a SQLException.
        Checkpoint checkpoint = null;
        try {
            checkpoint = this.checkpointDao.queryForFirst(
                    this.checkpointDao.queryBuilder()
                            .where()
                            .eq("idOt", idOt).and()
                            .eq("codePointControle", codePointControle)
                            .prepare()
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return checkpoint;
    }

    /**
     * Mettre à jour le checkpoint.
     * @param idOt numéro de l'OT associé au checkpoint.
     * @param codePointControle code du checkpoint de controle.
     * @param url url de la photo associée au checkpoint.
     * @param statut statut du checkpoint.
     * @return le checkpoint mis à jour.
     */
    public Checkpoint updateCheckpoint(final int idOt, final String codePointControle,
                                       final String url,
                                       final Checkpoint.STATUT statut) {
        try {
            Checkpoint checkpoint = this.checkpointDao.queryForFirst(
                    this.checkpointDao.queryBuilder()
                            .where()
                            .eq("idOt", idOt).and()
                            .eq("codePointControle", codePointControle)
                            .prepare()
            );

            // Only an existing checkpoint is updated; none is created. Null is returned when none
            // is found or on error.
            if(checkpoint != null) {
                checkpoint.setUrlPhoto(url);
                checkpoint.setStatut(statut);
                this.checkpointDao.createOrUpdate(checkpoint);
                return checkpoint;
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mettre à jour le checkpoint.
     * @param idOt numéro de l'OT associé au checkpoint.
     * @param codePointControle code du checkpoint de controle.
     * @param statut statut à mettre à jour pour le checkpoint.
     * @param urlPhoto URL de la photo du checkpoint.
     * @param outrepassable cause outrepassable ou non (recu en argument).
     * @param causes motifs de la non conformité du checkpoint.
     */
    public void updateCheckpointStatut(final int idOt,
                                            final String codePointControle,
                                            final Checkpoint.STATUT statut,
                                            final String urlPhoto,
                                            final Boolean outrepassable,
                                            final List<String> causes) {
        try {
            // Unlike the other checkpoint methods, a SQLException here is rethrown wrapped.
            Checkpoint checkpoint = this.checkpointDao.queryForFirst(
                    this.checkpointDao.queryBuilder()
                            .where()
                            .eq("idOt", idOt).and()
                            .eq("codePointControle", codePointControle)
                            .prepare()
            );

            // Causes are rebuilt from scratch: ["A", "B"] gives "A|B", and a null or empty list
            // leaves null. A null urlPhoto keeps the stored photo, but outrepassable is
            // overwritten even when null.
            if(checkpoint != null) {
                checkpoint.setStatut(statut);
                // Réinitialiser les causes.
                checkpoint.setCauseList(null);

                // Ajouter un URL si une nouvelle photo a été saisie.
                if(urlPhoto != null) {
                    checkpoint.setUrlPhoto(urlPhoto);
                }

                // Réinitialiser la valeur de outrepassable.
                checkpoint.setOutrepassable(outrepassable);

                // Ajouter une mission (cause) (s'il y en a une).
                if(causes != null) {
                    for(String cause : causes) {
                        // Ajouter "|" s'il y a déjà au moins une mission (cause).
                        if(checkpoint.getCauseList() != null) {
                            cause = checkpoint.getCauseList() + "|" + cause;
                        }
                        checkpoint.setCauseList(cause);
                    }
                }

                // Enregistrer en BdD.
                this.checkpointDao.createOrUpdate(checkpoint);
            }
        } catch (SQLException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Vider une table.
     * @param dao dao :
     */
    private void truncate(final Dao dao) {
        try {
            // All rows are deleted, then the table's AUTOINCREMENT counter in SQLITE_SEQUENCE is
            // reset, so new ids restart at 1. A table with no counter row is not affected by the
            // update. Errors are logged and swallowed, so this never throws to its caller.
            String tableName = dao.getTableName();
            dao.executeRawNoArgs("DELETE FROM " + tableName);
            dao.executeRawNoArgs(
                    "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = '" + tableName + "'");
        } catch(Exception ex) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2684, QueryHelper.class,
                    "truncate", ex);
        }
    }
}
