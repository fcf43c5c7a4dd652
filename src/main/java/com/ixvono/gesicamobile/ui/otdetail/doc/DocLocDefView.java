/*
 * Backs the fault-location document form. After inflation it looks up its child fields and
 * prefills OEIE from the intervention held by the hosting DocActivity. It also wires each GPS
 * button so that a click asks the activity for a location and stores it on that button. For the
 * two address buttons, every change of the button's text reads its tag as a Location and
 * reverse-geocodes it into the matching address field. validate() puts missing-position errors
 * ahead of the per-field validator errors, and write() copies widgets, today's date and GPS
 * coordinates into a Doc. The subscriptions live from inflation until the view is detached.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GeoUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DocLocDefView extends ScrollView implements DocWriter, ActivityProvider {

    /**
     * Holds every Rx pipeline created in onFinishInflate, so that onDetachedFromWindow can drop
     * them in one call.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    private EditText oeie;

    private ViewFormField constitution;
    private LocationButton posGPSDefaut;
    private LocationButton posGPSAdresseA;
    private LocationButton posGPSAdresseB;
    private ViewFormField longueurDefaut;
    private ViewFormField chambrePoteauA;
    private ViewFormField distanceDefautA;
    private ViewFormField chambrePoteauB;
    private ViewFormField distanceDefautB;

    private ViewFormField typeAppareilMesure;
    private RadioGroup travauxHauteur;
    private RadioGroup photoAvantApresTravaux;
    private EditText observations;

    public DocLocDefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // getActivity() casts the context, so this view can only be inflated inside a DocActivity;
        // any other host fails here with a ClassCastException.
        final Intervention intervention = getActivity().intervention;
        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());

        constitution = findViewById(R.id.constitutions);

        posGPSDefaut = findViewById(R.id.posGps_defaut);
        posGPSAdresseA = findViewById(R.id.posGps_adresseA);
        posGPSAdresseB = findViewById(R.id.posGps_adresseB);
        longueurDefaut = findViewById(R.id.longueur_defaut);

        final TextInputLayoutFormField adresseA = findViewById(R.id.adresseA);
        chambrePoteauA = findViewById(R.id.chambre_poteauA);
        distanceDefautA = findViewById(R.id.distance_defautA);

        final TextInputLayoutFormField adresseB = findViewById(R.id.adresseB);
        chambrePoteauB = findViewById(R.id.chambre_poteauB);
        distanceDefautB = findViewById(R.id.distance_defautB);

        // The eight measurement rows come from fixed layout ids and are handed, in this order, to
        // the add/remove control together with this view.
        List<LocDefMesureView> mesures = Arrays.asList(
                (LocDefMesureView) findViewById(R.id.mesure1),
                (LocDefMesureView) findViewById(R.id.mesure2),
                (LocDefMesureView) findViewById(R.id.mesure3),
                (LocDefMesureView) findViewById(R.id.mesure4),
                (LocDefMesureView) findViewById(R.id.mesure5),
                (LocDefMesureView) findViewById(R.id.mesure6),
                (LocDefMesureView) findViewById(R.id.mesure7),
                (LocDefMesureView) findViewById(R.id.mesure8)
        );
        final AddRemoveButtons addMesure = findViewById(R.id.add_remove_mesures);
        addMesure.setList(mesures, this);

        typeAppareilMesure = findViewById(R.id.type_appareil_mesure);
        travauxHauteur = findViewById(R.id.travaux_hauteur);
        photoAvantApresTravaux = findViewById(R.id.photo_avant_apres_travaux);

        observations = findViewById(R.id.observations);

        // flatMap starts a new getLocation() request on each click and forwards every location it
        // emits to the button. The address pipelines listen to the button's text rather than to
        // the click. RxBinding's textChanges also emits once on subscription, and a null tag at
        // that moment is ignored by addressFieldSubscriber.
        subs.addAll(
                RxView.clicks(posGPSDefaut)
                        .flatMap(none -> getActivity().getLocation())
                        .subscribe(posGpsBtnSubscriber(posGPSDefaut)),

                RxView.clicks(posGPSAdresseA)
                        .flatMap(none -> getActivity().getLocation())
                        .subscribe(posGpsBtnSubscriber(posGPSAdresseA)),

                RxTextView.textChanges(posGPSAdresseA)
                        .map(none -> (Location) posGPSAdresseA.getTag())
                        .subscribe(addressFieldSubscriber(adresseA)),

                RxView.clicks(posGPSAdresseB)
                        .flatMap(none -> getActivity().getLocation())
                        .subscribe(posGpsBtnSubscriber(posGPSAdresseB)),

                RxTextView.textChanges(posGPSAdresseB)
                        .map(none -> (Location) posGPSAdresseB.getTag())
                        .subscribe(addressFieldSubscriber(adresseB))
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes every pipeline, so that pending location requests and geocoding
        // stop reaching this view, and leaves the composite reusable.
        subs.clear();
    }

    /**
     * Stores an emitted location on the given button; a null location leaves the button's previous
     * location in place.
     */
    private Action1<Location> posGpsBtnSubscriber(LocationButton btn) {
        return loc -> {
            if (loc == null) {
                return;
            }

            btn.setLocation(loc);
        };
    }

    /**
     * Reverse-geocodes a location into the given address field. A null location, or no address
     * found for it, leaves the field's current text untouched.
     */
    private Action1<Location> addressFieldSubscriber(TextInputLayoutFormField field) {
        return loc -> {
            if (loc == null) {
                return;
            }

            final Address addr = GeoUtil.guessAddress(getActivity(), loc);
            if (addr == null) {
                return;
            }

            field.setValue(GeoUtil.toString(addr));
        };
    }

    @Override
    public Observable<ValidationError> validate() {
        // Positions are checked on the buttons themselves, because the ViewFormField validators
        // below do not see them. For example, if only the fault position is missing, the stream
        // first emits that one error and then the field errors.
        final List<ValidationError> errors = new ArrayList<>();

        if (posGPSDefaut.getLocation() == null) {
            errors.add(ValidationError.missing(getContext().getString(R.string.posgps_defaut)));
        }
        if (posGPSAdresseA.getLocation() == null) {
            errors.add(ValidationError.missing(getContext().getString(R.string.posgps_adresseA)));
        }
        if (posGPSAdresseB.getLocation() == null) {
            errors.add(ValidationError.missing(getContext().getString(R.string.posgps_adresseB)));
        }

        // startWith places the collected position errors before the validator errors of every
        // ViewFormField found under this view. An empty errors list adds nothing.
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator())
                .startWith(errors);
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        doc.addField("refGpc", intervention.getReferenceOrange());
        doc.addField("constitution", constitution);
        // The date is taken when the document is written, not when the form was opened.
        doc.addField("date", LocalDate.now());
        doc.addField("pos", posGPSDefaut.getGpsCoords());
        doc.addField("longueurDefaut", longueurDefaut);

        doc.addField("chambrePoteauA", chambrePoteauA);
        // The "adresseA" and "adresseB" keys receive the buttons' GPS coordinates; the geocoded
        // text in the adresseA and adresseB fields is not written here.
        doc.addField("adresseA", posGPSAdresseA.getGpsCoords());
        doc.addField("distanceDefautA", distanceDefautA);

        doc.addField("chambrePoteauB", chambrePoteauB);
        doc.addField("adresseB", posGPSAdresseB.getGpsCoords());
        doc.addField("distanceDefautB", distanceDefautB);

        // The radio groups are passed as widgets, and Doc.addField decides how a checked button
        // becomes a value.
        doc.addField("typeAppareilMesure", typeAppareilMesure);
        doc.addField("travauxHauteur", travauxHauteur);
        doc.addField("photoAvantApresTravaux", photoAvantApresTravaux);
        doc.addField("observations", observations);
    }

    @Override
    public DocActivity getActivity() {
        return (DocActivity) getContext();
    }
}
