-- Cropped and scaled thumbnails of one size are kept apart.
alter table thumbnail add column cropped boolean not null default false;
