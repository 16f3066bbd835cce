-- The schema of a content document's content.sqlite: one table per model class, named as the
-- class in lower case. A relation is the column <table>_<relation>_id; content rows of a language
-- carry <table>_language_id.

CREATE TABLE sacolanguage (
    id INTEGER PRIMARY KEY,
    langcode TEXT NOT NULL,
    localeidentifier TEXT,
    displayname TEXT,
    uistrings TEXT
);

CREATE TABLE sacoastandardimage (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    filename TEXT NOT NULL
);

CREATE TABLE sacoastandardaudio (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    filename TEXT NOT NULL
);

CREATE TABLE sacocontainer (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    displayname TEXT,
    sorthint INTEGER NOT NULL DEFAULT 0,
    accesscode TEXT,
    shortdescriptiontext TEXT,
    longdescriptiontext TEXT,
    custom0name TEXT,
    custom0value TEXT,
    custom1name TEXT,
    custom1value TEXT,
    custom2name TEXT,
    custom2value TEXT,
    custom3name TEXT,
    custom3value TEXT,
    custom4name TEXT,
    custom4value TEXT,
    custom5name TEXT,
    custom5value TEXT,
    custom6name TEXT,
    custom6value TEXT,
    custom7name TEXT,
    custom7value TEXT,
    custom8name TEXT,
    custom8value TEXT,
    custom9name TEXT,
    custom9value TEXT,
    sacocontainer_language_id INTEGER REFERENCES sacolanguage (id),
    sacocontainer_parentcontainer_id INTEGER REFERENCES sacocontainer (id),
    sacocontainer_image_id INTEGER REFERENCES sacoastandardimage (id)
);

CREATE TABLE sacoexhibit (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    displayname TEXT,
    sorthint INTEGER NOT NULL DEFAULT 0,
    accesscode TEXT,
    shortdescriptiontext TEXT,
    longdescriptiontext TEXT,
    custom0name TEXT,
    custom0value TEXT,
    custom1name TEXT,
    custom1value TEXT,
    custom2name TEXT,
    custom2value TEXT,
    custom3name TEXT,
    custom3value TEXT,
    custom4name TEXT,
    custom4value TEXT,
    custom5name TEXT,
    custom5value TEXT,
    custom6name TEXT,
    custom6value TEXT,
    custom7name TEXT,
    custom7value TEXT,
    custom8name TEXT,
    custom8value TEXT,
    custom9name TEXT,
    custom9value TEXT,
    autostartfirstpresentation INTEGER NOT NULL DEFAULT 0,
    sacoexhibit_language_id INTEGER REFERENCES sacolanguage (id),
    sacoexhibit_container_id INTEGER REFERENCES sacocontainer (id),
    sacoexhibit_image_id INTEGER REFERENCES sacoastandardimage (id)
);

CREATE TABLE sacostandardpresentation (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    displayname TEXT,
    sorthint INTEGER NOT NULL DEFAULT 0,
    accesscode TEXT,
    shortdescriptiontext TEXT,
    longdescriptiontext TEXT,
    custom0name TEXT,
    custom0value TEXT,
    custom1name TEXT,
    custom1value TEXT,
    custom2name TEXT,
    custom2value TEXT,
    custom3name TEXT,
    custom3value TEXT,
    custom4name TEXT,
    custom4value TEXT,
    custom5name TEXT,
    custom5value TEXT,
    custom6name TEXT,
    custom6value TEXT,
    custom7name TEXT,
    custom7value TEXT,
    custom8name TEXT,
    custom8value TEXT,
    custom9name TEXT,
    custom9value TEXT,
    sacostandardpresentation_language_id INTEGER REFERENCES sacolanguage (id),
    sacostandardpresentation_exhibit_id INTEGER REFERENCES sacoexhibit (id),
    sacostandardpresentation_image_id INTEGER REFERENCES sacoastandardimage (id),
    sacostandardpresentation_audio_id INTEGER REFERENCES sacoastandardaudio (id)
);

CREATE TABLE sacopsingleimage (
    id INTEGER PRIMARY KEY,
    sacopsingleimage_presentation_id INTEGER REFERENCES sacostandardpresentation (id),
    sacopsingleimage_image_id INTEGER REFERENCES sacoastandardimage (id)
);
