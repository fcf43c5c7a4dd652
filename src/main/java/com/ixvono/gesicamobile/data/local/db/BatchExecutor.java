/*
 * Stages data received during a sync (interventions, form fields, field contents and rules,
 * billing rows, messages, checkpoints) in lists filled by the add and set methods, then writes
 * each list to the database in a DAO batch task and clears it. flushInterventions matches incoming
 * interventions to stored ones by OT id. It sets each one's status, reuses stored row ids and
 * replaces dependent rows. It also turns per-form value maps into Cri rows that are written last.
 * addMessage and addInfoAlert also write to the database at once instead of only staging.
 */
package com.ixvono.gesicamobile.data.local.db;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.BillingAsp;
import com.ixvono.gesicamobile.data.local.db.model.BillingEquipment;
import com.ixvono.gesicamobile.data.local.db.model.BillingMc;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.local.db.model.Cri;
import com.ixvono.gesicamobile.data.local.db.model.Description;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.local.db.model.FieldRule;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.Message;
import com.ixvono.gesicamobile.data.model.form.FormContext;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchExecutor implements Constants {

    private final QueryHelper queryHelper;
    private final AttachmentHelper attachmentHelper;
    /**
     * Has no default list, so setInterventions must be called before flushInterventions; that
     * flush clears the very list the caller passed in.
     */
    List<Intervention> interventions;
    /**
     * Cri rows built by addCRI while flushInterventions walks form values; they are written and
     * cleared at the end of that flush.
     */
    final List<Cri> cris = new ArrayList<>();
    /**
     * Form definition rows staged by addField, addFieldContent and addFieldRules until flushForms
     * replaces the stored ones.
     */
    final List<Field> fields = new ArrayList<>();
    final List<FieldContent> fieldContents = new ArrayList<>();
    final List<FieldRule> fieldRules = new ArrayList<>();
    List<BillingEquipment> billingEquipments = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Checkpoint> checkpoints = new ArrayList<>();
    List<BillingAsp> billingAsps = new ArrayList<>();
    List<BillingMc> billingMcs = new ArrayList<>();

    public BatchExecutor(QueryHelper queryHelper, AttachmentHelper attachmentHelper) {
        this.queryHelper = queryHelper;
        this.attachmentHelper = attachmentHelper;
    }

    public void flushForms() {
        // All steps run in one batch task: stored fields are dropped, then the three staged lists
        // are inserted in order. The lists are cleared only after every insert returns, so a
        // failure leaves them staged.
        queryHelper.fieldDao.callBatchTasks(() -> {
            queryHelper.dropFields();
            for (Field f : fields) {
                queryHelper.fieldDao.create(f);
            }
            for (FieldContent fieldContent : fieldContents) {
                queryHelper.fieldContentDao.create(fieldContent);
            }
            for (FieldRule fieldRule : fieldRules) {
                queryHelper.fieldRuleDao.create(fieldRule);
            }
            fields.clear();
            fieldContents.clear();
            fieldRules.clear();
            return null;
        });
    }



    public void flushInterventions() {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, BatchExecutor.class, "flushInterventions");
        queryHelper.interventionDao.callBatchTasks(() -> {
            try {
                // Rows with status STATUS_DELETED are deleted before the snapshot below is taken.
                queryHelper.deleteInterventionsStatus(Intervention.STATUS_DELETED);
                //on charge toutes les ots déjà en BD
                List<Intervention> interventions = queryHelper.getInterventions();
                //et on met les ots en base dans une map
                SimpleArrayMap<Object, Intervention> persistedInterventions = new ArrayMap<>();
                List<Attachment> interventionAttachments;
                for (Intervention intervention : interventions) {
                    interventionAttachments = queryHelper.getAttachments(intervention);
                    // A null or empty result leaves the intervention's own attachment list
                    // untouched.
                    if (interventionAttachments != null && !interventionAttachments.isEmpty()) {
                        intervention.setAttachments(interventionAttachments);
                    }
                    // Keyed by OT id; if two stored rows share an OT id, the later one in the list
                    // replaces the earlier.
                    persistedInterventions.put(intervention.getOtId(), intervention);
                }
                // Runs only after the stored interventions are loaded into the map, so the
                // statuses and ids used below are the ones read before this call.
                queryHelper.updateInterventionsStatus(Intervention.STATUS_DELETED);
                //pour toutes les ots reçues
                for (Intervention i : this.interventions) {
                    Intervention oldIntervention = persistedInterventions.get(i.getOtId());
                    // Matching is by OT id, not by table id. Changed content gets STATUS_UPDATED,
                    // identical content keeps the stored status, and an OT not yet stored gets
                    // STATUS_NEW.
                    if (oldIntervention != null) {
                        //le contenu de l'ot a-t-il changé ?
                        //si non on la laisse comme précédemment
                        //sinon on la marque comme modifiée
                        if (!oldIntervention.equals(i)) {
                            i.setStatus(Intervention.STATUS_UPDATED);
                        } else {
                            i.setStatus(oldIntervention.getStatus());
                        }
                        //l'ID de la table est récupéré
                        i.setId(oldIntervention.getId());

                        //on supprime toutes ses dépendances
                        queryHelper.dropInterventionDeps(oldIntervention);
                    } else {
                        i.setStatus(Intervention.STATUS_NEW);
                    }
                    // Each root key maps to a form id, and every name/value pair under it becomes
                    // one Cri for that form; a root whose form id is TC with two entries yields
                    // two Cri rows and one setSynchro call.
                    ArrayMap<String, ArrayMap<String, String>> roots = i.getValues();
                    if (roots != null) {
                        for (Map.Entry<String, ArrayMap<String, String>> rootEntry : roots.entrySet()) {
                            int formId = FormContext.getFormId(rootEntry.getKey());
                            ArrayMap<String, String> entries = rootEntry.getValue();
                            for (Map.Entry<String, String> entry : entries.entrySet()) {
                                addCRI(i, entry.getKey(), formId, entry.getValue());
                            }
                            // setSynchro is called only for roots that map to form id TC.
                            if (formId == Constants.TC) {
                                queryHelper.setSynchro(i, Constants.TC, SyncStates.DONE);
                            }
                        }
                    }
                    // Must not be null, and each affectation needs at least one tech since get(0)
                    // is read. The row is saved once per affectation, each pass overwriting date,
                    // hour, team and duration, so with two affectations it ends with the second
                    // one's values; attachments, descriptions and addresses are also written on
                    // each pass.
                    List<Intervention.Affectation> affectations = i.getAffectations();
                    for (Intervention.Affectation affectation : affectations) {
                        i.setDate(affectation.date);
                        i.setHour(affectation.hour);
                        List<String> teamNames = new ArrayList<>();
                        for (Intervention.Tech tech : affectation.techs) {
                            teamNames.add(tech.lastName);
                        }
                        // Tech last names joined by a comma and space, so techs A and B give "A,
                        // B".
                        i.setTeamName(StrUtils.join(", ", teamNames));
                        Intervention.Tech primaryTech = affectation.techs.get(0);
                        i.setPrimaryTechFirstName(primaryTech.firstName);
                        i.setPrimaryTechLastName(primaryTech.lastName);
                        i.setDuration(affectation.duration);

                        queryHelper.interventionDao.createOrUpdate(i);

                        if (i.getAttachments() != null) {
                            // All attachments of the intervention share one local path and are
                            // flagged as synchronized.
                            String localPath = attachmentHelper.getInterventionPath(i);
                            for (Attachment attachment : i.getAttachments()) {
                                attachment.setIntervention(i);
                                attachment.setLocalPath(localPath);
                                attachment.setSynchronize(true);
                                queryHelper.createOrUpdateAttachment(attachment);
                            }
                        }

                        if (i.getDescriptions() != null) {
                            for (Description description : i.getDescriptions()) {
                                description.setIntervention(i);
                                queryHelper.descriptionDao.createOrUpdate(description);
                            }
                        }

                        if (i.getAddresses() != null) {
                            for (Address address : i.getAddresses()) {
                                address.setIntervention(i);
                                queryHelper.addressDao.createOrUpdate(address);
                            }
                        }
                    }
                }
                // Cri rows are written only after every intervention is saved, and each one only
                // if canWrite accepts it; rejected ones are dropped when the list is cleared.
                for (Cri cri : cris) {
                    if (queryHelper.canWrite(cri))
                        queryHelper.criDao.createOrUpdate(cri);
                }
                GesicaMobileMonitor.update("Nb interventions", this.interventions.size());
                cris.clear();
                this.interventions.clear();
                return null;
            } catch (Exception e) {
                throw e;
            }
        });
    }

    /**
     * Inserts every staged row with create in one batch task, then clears the list; the MC billing
     * and message flushes below work the same way.
     */
    public void flushBillingsAsp() {
        queryHelper.billingAspDao.callBatchTasks(() -> {
            for (BillingAsp billingAsp : billingAsps) {
                queryHelper.billingAspDao.create(billingAsp);
            }
            billingAsps.clear();
            return null;
        });
    }

    public void flushBillingsMc() {
        queryHelper.billingMcDao.callBatchTasks(() -> {
            for (BillingMc billingMc : billingMcs) {
                queryHelper.billingMcDao.create(billingMc);
            }
            billingMcs.clear();
            return null;
        });
    }

    public void flushMessages() {
        queryHelper.messageDao.callBatchTasks(() -> {
            for (Message message : messages) {
                queryHelper.messageDao.create(message);
            }
            messages.clear();
            return null;
        });
    }

    /**
     * Unlike the other flushes, uses createOrUpdate, so a checkpoint whose id is already stored
     * updates that row.
     */
    public void flushCheckpoint() {
        queryHelper.checkpointDao.callBatchTasks(() -> {
            for (Checkpoint checkpoint : checkpoints) {
                queryHelper.checkpointDao.createOrUpdate(checkpoint);
            }
            checkpoints.clear();
            return null;
        });
    }

    /**
     * Null or empty strings and values that are not whole numbers give 0, so "12" gives 12 and
     * "1.5" gives 0.
     */
    int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * On a parse failure the stack trace is printed and defaultValue is returned.
     */
    int parseInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    double parseDouble(String str) {
        return parseDouble(str, 0.);
    }

    /**
     * Same rules as parseInt but without printing, so "2.5" gives 2.5 and "abc" gives
     * defaultValue.
     */
    double parseDouble(String str, double defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Builds one Field from a raw key/value row and stages it for flushForms. id_type_ot and
     * id_type_champ go through Integer.parseInt directly, so a missing or non-numeric value throws
     * NumberFormatException; obl and nbligne fall back to 0 through parseInt.
     */
    public void addField(ArrayMap<String, String> field) {
        Field f = new Field();
        f.setOtTypeId(Integer.parseInt(field.get("id_type_ot")));
        f.setFormType(FormContext.getFormId(field.get("type_formulaire")));
        f.setFieldTypeId(Integer.parseInt(field.get("id_type_champ")));
        f.setName(field.get("nom"));
        f.setLabel(field.get("label"));
        f.setLabel1(field.get("label1"));
        f.setLabel2(field.get("label2"));
        f.setDef(field.get("def"));
        f.setObl(parseInt(field.get("obl")));
        String optStr = field.get("opt");
        // A missing opt gives 0, but an empty or non-numeric one throws.
        f.setOpt(optStr == null ? 0 : Integer.parseInt(optStr));
        f.setComboParentName(field.get("nom_combo_parent"));
        f.setMin(parseDouble(field.get("min")));
        f.setMax(parseDouble(field.get("max")));
        f.setNbLine(parseInt(field.get("nbligne")));
        f.setRefreshFrom(field.get("refresh_from"));
        f.setRefreshFrom(field.get("refresh_from"));
        String disabledStr = field.get("disabled");
        // Only "1" sets disabled to true; any other present value sets false, and an absent key
        // leaves the Field's default.
        if (disabledStr != null) {
            f.setDisabled("1".equals(disabledStr));
        }
        f.setPlaceholder(field.get("placeholder"));
        fields.add(f);
    }



    /**
     * Links the Cri to its intervention by OT id, not by table id.
     */
    private void addCRI(Intervention intervention, String nom, int typeFormulaire, String valeur) {
        Cri cri = new Cri();
        cri.setName(nom);
        cri.setFormType(typeFormulaire);
        cri.setValue(valeur);
        cri.setOtId(intervention.getOtId());
        cris.add(cri);
    }

    /**
     * Stages the message for flushMessages and also writes it at once with createOrUpdate.
     */
    public void addMessage(Message message) {
        messages.add(message);
        queryHelper.messageDao.createOrUpdate(message);
    }

    /**
     * Writes immediately rather than staging, and returns the same object it was given.
     */
    public InfoAlert addInfoAlert(InfoAlert infoAlert) {
        queryHelper.infoAlertDao.createOrUpdate(infoAlert);
        return infoAlert;
    }

    public void addFieldContent(ArrayMap<String, String> fieldContent) {
        FieldContent fieldContentObj = new FieldContent();
        fieldContentObj.setName(fieldContent.get("nom"));
        fieldContentObj.setCode(fieldContent.get("code"));
        fieldContentObj.setDesignation(fieldContent.get("desi"));
        fieldContents.add(fieldContentObj);
    }

    public void addFieldRules(final ArrayMap<String, String> fieldRule) {
        String code = fieldRule.get("code");
        if (code != null) {
            // Limit -1 keeps trailing empty parts, so "A|B|" yields three rules with codes A, B
            // and an empty code, each sharing the row's nom and code_parent. A row without code
            // adds nothing.
            String[] codes = code.split("\\|", -1);
            for (String codePart : codes) {
                FieldRule fieldRuleObj = new FieldRule();
                fieldRuleObj.setName(fieldRule.get("nom"));
                fieldRuleObj.setCode(codePart);
                fieldRuleObj.setParentCode(fieldRule.get("code_parent"));
                fieldRules.add(fieldRuleObj);
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy of its elements; flushInterventions clears
     * it after writing.
     */
    public void setInterventions(List<Intervention> interventions) {
        this.interventions = interventions;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setCheckpoints(List<Checkpoint> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public void setBillingEquipments(List<BillingEquipment> billingEquipments) {
        this.billingEquipments = billingEquipments;
    }



    public void setBillingAsps(List<BillingAsp> billingAsps) {
        this.billingAsps = billingAsps;
    }

    public void setBillingMcs(List<BillingMc> billingMcs) {
        this.billingMcs = billingMcs;
    }

}
